package app.styleids;

import best.edtphoto.Military_Man_photo_Editor.R;

/**
 * The attribute sets the custom views read, in the index order their code uses.
 */
public class StyleableIds {
    public static final int[] ratioViewAttrs = R.styleable.Best_Photo_RatioView;
    public static final int[] zoomViewAttrs = R.styleable.Best_Photo_ZoomView;
}
