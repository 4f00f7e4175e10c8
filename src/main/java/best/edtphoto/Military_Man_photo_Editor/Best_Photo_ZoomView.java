/*
 * An image view that reads zoom, rotate, translate, fling, double-tap and inertia settings from
 * XML attributes into fields, and registers itself as its own touch listener. onTouch returns
 * false, so touches are not consumed there and still reach the view's normal touch handling.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class Best_Photo_ZoomView extends AppCompatImageView implements View.OnTouchListener {
    int animationDuration;
    boolean doubleTapEnabled;
    boolean flingEnabled;
    boolean inertiaEnabled;
    float maxScale;
    float minScale;
    boolean rotateEnabled;
    boolean scaleEnabled;
    boolean translateEnabled;
    float zoomStep;

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    public Best_Photo_ZoomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnTouchListener(this);
        readAttributes(context, attributeSet);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // With default style attribute and resource both 0, only the layout's attributes and the
        // current theme supply values. The finally block recycles the array even if one of the
        // reads throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.Best_Photo_ZoomView, 0, 0);
        try {
            // Defaults when an attribute is absent: a scale range of 1 to 3, a zoom step of 2,
            // double tap off, the other five switches on, and a duration of 250.
            this.maxScale = attributes.getFloat(R.styleable.Best_Photo_ZoomView_zoomMaxScale, 3.0f);
            this.minScale = attributes.getFloat(R.styleable.Best_Photo_ZoomView_zoomMinScale, 1.0f);
            this.zoomStep = attributes.getFloat(R.styleable.Best_Photo_ZoomView_zoomStep, 2.0f);
            this.scaleEnabled = attributes.getBoolean(R.styleable.Best_Photo_ZoomView_zoomScaleEnabled, true);
            this.rotateEnabled = attributes.getBoolean(R.styleable.Best_Photo_ZoomView_zoomRotateEnabled, true);
            this.translateEnabled = attributes.getBoolean(R.styleable.Best_Photo_ZoomView_zoomTranslateEnabled, true);
            this.flingEnabled = attributes.getBoolean(R.styleable.Best_Photo_ZoomView_zoomFlingEnabled, true);
            this.doubleTapEnabled = attributes.getBoolean(R.styleable.Best_Photo_ZoomView_zoomDoubleTapEnabled, false);
            this.inertiaEnabled = attributes.getBoolean(R.styleable.Best_Photo_ZoomView_zoomInertiaEnabled, true);
            this.animationDuration = attributes.getInteger(R.styleable.Best_Photo_ZoomView_zoomAnimationDuration, 250);
        } finally {
            attributes.recycle();
        }
    }
}
