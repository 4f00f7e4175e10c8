package best.edtphoto.Military_Man_photo_Editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.styleids.StyleableIds;

/**
 * Reads zoom, rotate and pan settings from layout attributes. onTouch returns false, so touch
 * events are never consumed here.
 */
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
        // Only the theme and attribute set are consulted, because the default style attribute and
        // resource are both 0.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, StyleableIds.zoomViewAttrs, 0, 0);
        try {
            // Indexes 8, 9, 5 and 4 give max scale, min scale, zoom step and animation duration,
            // with defaults 3, 1, 2 and 250.
            this.maxScale = obtainStyledAttributes.getFloat(8, 3.0f);
            this.minScale = obtainStyledAttributes.getFloat(9, 1.0f);
            this.zoomStep = obtainStyledAttributes.getFloat(5, 2.0f);
            this.scaleEnabled = obtainStyledAttributes.getBoolean(6, true);
            this.rotateEnabled = obtainStyledAttributes.getBoolean(7, true);
            this.translateEnabled = obtainStyledAttributes.getBoolean(0, true);
            this.flingEnabled = obtainStyledAttributes.getBoolean(3, true);
            this.doubleTapEnabled = obtainStyledAttributes.getBoolean(1, false);
            this.inertiaEnabled = obtainStyledAttributes.getBoolean(2, true);
            this.animationDuration = obtainStyledAttributes.getInteger(4, 250);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            obtainStyledAttributes.recycle();
        }
    }
}
