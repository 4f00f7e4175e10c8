/*
 * Sets the bundled asset font on each instance built from a layout, and offers the same typeface
 * to other callers.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in the app's font.
 */
public class Best_Photo_CustomTextView extends AppCompatTextView {

    public Best_Photo_CustomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(createAppTypeface(context));
    }

    /**
     * Reads the font file afresh on every call; no typeface is cached here.
     */
    public static Typeface createAppTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/app_font.ttf");
    }
}
