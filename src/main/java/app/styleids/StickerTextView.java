package app.styleids;

import android.content.Context;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import best.edtphoto.Military_Man_photo_Editor.Best_Photo_TextHelper;

/**
 * The text of a text sticker: its shadow follows setTextShadow and setShadowProg, and its text
 * shrinks from the size set by setTextSize until it fits the view, never below setMinTextSize.
 */
public class StickerTextView extends Best_Photo_TextHelper {
    float maxTextSize = 0.0F;
    float minTextSize = 0.0F;
    int textShadowColor = 0;

    public StickerTextView(Context context) {
        super(context, null);
    }

    /**
     * The minimum is in sp, as setTextSize(float) takes its size.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize, getResources().getDisplayMetrics());
        fitText();
    }

    public void setTextShadow(int color, int prog) {
        this.textShadowColor = color;
        setShadow(color, prog);
    }

    public void setShadowProg(int prog) {
        setShadow(this.textShadowColor, prog);
    }

    /**
     * The size set here is the largest the text may take.
     */
    @Override
    public void setTextSize(int unit, float size) {
        this.maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        fitText();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    // Takes the largest size from minTextSize to maxTextSize at which the text fits the view.
    void fitText() {
        if (this.maxTextSize <= 0.0F) {
            return;
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        float size = this.maxTextSize;
        if (width > 0 && height > 0 && !fits(size, width, height)) {
            float low = Math.min(this.minTextSize, this.maxTextSize);
            float high = this.maxTextSize;
            while (high - low > 0.5F) {
                float mid = (low + high) / 2.0F;
                if (fits(mid, width, height)) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            size = low;
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    // The text fits when its wrapped lines fit the height and no word is wider than a line.
    boolean fits(float size, int width, int height) {
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        CharSequence text = getText();
        for (String word : text.toString().split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding()).build();
        return layout.getHeight() <= height;
    }
}
