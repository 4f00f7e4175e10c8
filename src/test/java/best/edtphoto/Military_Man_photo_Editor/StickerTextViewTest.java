/*
 * Puts a bare StickerView in a plain activity's FrameLayout and gives it TextInfo objects sized to
 * the sticker's own width and height. The first test idles the looper, then checks that the text
 * size lies between 10 sp and 500 sp and that the laid-out text fits the padded height and the
 * width. It then checks that a very long text pins the size at exactly 10 sp. The second test
 * checks that gradient index 5 sets the helper's start and end colours, and that text_bg2 becomes
 * a tiled texture.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.styleids.StickerTextView;
import app.styleids.TextInfo;

/**
 * A text sticker's text view: auto-fit within its box, and the gradient and texture a TextInfo
 * names reaching the sticker.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTextViewTest {
    Activity activity;
    StickerView sticker;

    @Before
    public void setUp() {
        this.activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(this.activity);
        this.activity.setContentView(frame);
        this.sticker = new StickerView(this.activity);
        frame.addView(this.sticker);
    }

    private TextInfo info(String text) {
        TextInfo info = new TextInfo();
        // The box comes from the sticker's own fields, so the text is fitted to the view it sits
        // in.
        info.setWidth(this.sticker.width);
        info.setHeight(this.sticker.height);
        info.setText(text);
        info.setFontName("fonts/app_font.ttf");
        return info;
    }

    /**
     * Converts with the display metrics so results compare directly with getTextSize, which is in
     * pixels.
     */
    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, this.activity.getResources().getDisplayMetrics());
    }

    @Test
    public void autoFitKeepsTextInsideItsBoxAndNotBelowMinimum() {
        this.sticker.setTextInfo(info("Attention soldiers of the third brigade"));
        // Fitting happens after layout, so the looper is idled before reading sizes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StickerTextView text = this.sticker.textView;
        assertTrue(text.getHeight() > 0);
        assertTrue(text.getTextSize() < sp(500));
        assertTrue(text.getTextSize() > sp(10));
        // The layout's height must fit inside the view's height minus its top and bottom compound
        // padding.
        assertTrue(text.getLayout().getHeight() <= text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom());
        for (int line = 0; line < text.getLayout().getLineCount(); line++) {
            assertTrue(text.getLayout().getLineMax(line) <= text.getWidth());
        }

        StringBuilder longText = new StringBuilder();
        // 400 copies of "march " make 2400 characters, more than fits at any size, so fitting
        // stops at the 10 sp floor.
        for (int i = 0; i < 400; i++) {
            longText.append("march ");
        }
        this.sticker.setText(longText.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(sp(10), text.getTextSize(), 0.01F);
    }

    @Test
    public void gradientIndexAndTextureReachTheSticker() {
        TextInfo info = info("Camo");
        info.setGradientPos(5);
        info.setBgDrawable("text_bg2");
        this.sticker.setTextInfo(info);
        // The cast relies on the sticker's text view being a Best_Photo_TextHelper, which holds
        // the pair of colours chosen by index 5.
        assertEquals(Color.parseColor("#06beb6"), ((Best_Photo_TextHelper) this.sticker.textView).gradientStartColor);
        assertEquals(Color.parseColor("#48b1bf"), ((Best_Photo_TextHelper) this.sticker.textView).gradientEndColor);
        Bitmap background = ((RoundedBitmapDrawable) this.sticker.bgView.getDrawable()).getBitmap();
        // the 32 px circle texture repeats: its centre colour recurs one tile further, corners stay clear
        assertEquals(0xFF4E6B3A, background.getPixel(16, 16));
        assertEquals(0xFF4E6B3A, background.getPixel(48, 48));
        // (32, 32) is where four tiles meet, so it stays fully transparent.
        assertEquals(0, background.getPixel(32, 32));
    }
}
