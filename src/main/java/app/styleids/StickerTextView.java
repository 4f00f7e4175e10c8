package app.styleids;

import android.content.Context;

import best.edtphoto.Military_Man_photo_Editor.Best_Photo_TextHelper;

public class StickerTextView extends Best_Photo_TextHelper {

    public StickerTextView(Context context) {
        super(context, null);
    }

    public void setMinTextSize(float minTextSize) {
    }

    public void setTextShadow(int color, int prog) {
        setShadow(color, prog);
    }

    public void setShadowProg(int prog) {
    }
}
