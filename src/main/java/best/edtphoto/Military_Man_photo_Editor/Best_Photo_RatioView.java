/*
 * An image view that can override one measured side so the view keeps a fixed width-to-height
 * ratio. The constructor reads the ratio, an enable flag and a measure mode from XML attributes
 * once. onMeasure lets the superclass measure first, then rewrites one dimension from the other.
 * setAspectRatio changes the ratio later and asks for a new layout only when the feature is
 * enabled.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Best_Photo_RatioView extends AppCompatImageView {
    private final int measureMode;
    private float aspectRatio;
    private final boolean aspectEnabled;

    public Best_Photo_RatioView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.Best_Photo_RatioView);
        this.aspectRatio = attributes.getFloat(R.styleable.Best_Photo_RatioView_ratioAspect, 1.0f);
        this.aspectEnabled = attributes.getBoolean(R.styleable.Best_Photo_RatioView_ratioEnabled, false);
        // onMeasure accepts only 0 and 1 here; any other stored value makes every enabled measure
        // pass throw.
        this.measureMode = attributes.getInt(R.styleable.Best_Photo_RatioView_ratioMeasure, 0);
        attributes.recycle();
    }

    @Override // android.view.View
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        if (!this.aspectEnabled) {
            return;
        }
        // mode 0 derives the height from the width, mode 1 the width from the height
        int mode = this.measureMode;
        if (mode == 0) {
            int measuredWidth = getMeasuredWidth();
            // Example: a ratio of 1.5 and a measured width of 300 give a height of 200. The cast
            // truncates, so a width of 301 also gives 200.
            i2 = (int) (measuredWidth / this.aspectRatio);
            i = measuredWidth;
        } else if (mode != 1) {
            throw new IllegalStateException("Unknown measurement with ID " + this.measureMode);
        } else {
            i2 = getMeasuredHeight();
            i = (int) (i2 * this.aspectRatio);
        }
        setMeasuredDimension(i, i2);
    }

    public void setAspectRatio(float f) {
        this.aspectRatio = f;
        if (this.aspectEnabled) {
            requestLayout();
        }
    }
}
