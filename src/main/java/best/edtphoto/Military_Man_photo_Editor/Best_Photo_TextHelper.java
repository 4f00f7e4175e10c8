/*
 * A text view whose onDraw can paint the text up to three times: once with a drop shadow, once
 * with a vertical color gradient, and once more when forceDraw is set. The setters only store
 * values and do not invalidate, so callers must trigger a redraw for changes to show.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class Best_Photo_TextHelper extends AppCompatTextView {
    boolean forceDraw = false;
    int gradientEndColor = 0;
    int gradientStartColor = 0;
    int shadowColor = 0;
    int shadowRadius = 0;

    public Best_Photo_TextHelper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setGradientColors(int i, int i2) {
        this.gradientStartColor = i;
        this.gradientEndColor = i2;
    }

    @Override // android.widget.TextView
    protected void onDraw(Canvas canvas) {
        // A color value of 0 turns a pass off, so transparent black cannot serve as the shadow
        // color or the gradient start color.
        if (this.shadowColor != 0) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The one radius value sets the blur and both offsets. For example, 5 blurs by 5 px
            // and moves the shadow 5 px right and 5 px down.
            getPaint().setShadowLayer((float) this.shadowRadius, (float) this.shadowRadius, (float) this.shadowRadius, this.shadowColor);
            getPaint().setShader(null);
            super.onDraw(canvas);
        }
        if (this.gradientStartColor != 0) {
            if (this.shadowColor == 0) {
                getPaint().clearShadowLayer();
            } else {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                getPaint().setShader(null);
                getPaint().setShadowLayer((float) this.shadowRadius, (float) this.shadowRadius, (float) this.shadowRadius, this.shadowColor);
            }
            // The gradient runs from y 0 to one line height and repeats down the view, so each
            // band of one line height gets the same start-to-end blend.
            getPaint().setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) getLineHeight(), this.gradientStartColor, this.gradientEndColor, Shader.TileMode.REPEAT));
            super.onDraw(canvas);
        }
        if (this.forceDraw) {
            super.onDraw(canvas);
        }
    }

    public void setUpdatedrawnow(boolean z) {
        this.forceDraw = z;
    }

    public void setShadow(int i, int i2) {
        this.shadowColor = i;
        this.shadowRadius = i2;
    }
}
