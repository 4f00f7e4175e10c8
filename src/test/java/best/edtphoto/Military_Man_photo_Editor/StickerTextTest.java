/*
 * Before each test, the text button is pressed on the background screen, and the started intent is
 * checked to target the text screen with no extras. A result with text, colour, font and shadow is
 * then delivered, which adds a StickerView as the frame's last child. Editing goes through the
 * sticker's edit view. That view sets the static textEditMode and sends the current values with
 * isnew set to "no", and the answer updates the same sticker in place. Taps on the frame show or
 * hide the handles, while the scale and rotate handle views take raw touch sequences.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.styleids.TextInfo;

/**
 * Text stickers on the background screen: added from the text screen's result (request 502),
 * edited through the sticker's edit handle, handles shown and hidden, scaled, rotated, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
    private Best_Photo_AddBackgroundActivity screen;
    /**
     * The child count tracks stickers: 3 with the one text sticker, back to 2 after it is deleted.
     */
    private FrameLayout frame;

    @Before
    public void openScreenWithText() {
        // The edit flag is static, so it is cleared to make the first result count as a new text.
        Best_Photo_AddBackgroundActivity.textEditMode = false;
        Best_Photo_StickerGridActivity.previewBitmap = null;
        Best_Photo_HomeActivity.savedBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        this.screen = Robolectric.buildActivity(Best_Photo_AddBackgroundActivity.class).setup().get();
        this.frame = this.screen.findViewById(R.id.frame_main);
        this.screen.findViewById(R.id.btn_text).performClick();
        Intent request = shadowOf(this.screen).getNextStartedActivity();
        assertEquals(Best_Photo_AddTextActivity.class.getName(), request.getComponent().getClassName());
        // No extras here marks a new text, as opposed to the isnew "no" sent when editing.
        assertNull("a new text", request.getExtras());
        Intent data = new Intent().putExtra("text", "Salute").putExtra("tColor", 0xFF112233)
                .putExtra("fontName", "fonts/app_font.ttf").putExtra("shadowColor", 0xFF000000).putExtra("shadowProg", 6);
        // Delivers the data to the activity's result handling, as though the text screen had
        // returned OK.
        shadowOf(this.screen).receiveResult(request, Activity.RESULT_OK, data);
        // Runs posted work, such as centring, before the tests read positions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StickerView sticker() {
        View last = this.frame.getChildAt(this.frame.getChildCount() - 1);
        assertTrue(last instanceof StickerView);
        return (StickerView) last;
    }

    /**
     * Sends a single event with equal down and event times, at coordinates local to the receiving
     * view.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void resultAddsCentredStickerWithColourFontAndShadow() {
        assertEquals(3, this.frame.getChildCount());
        StickerView sticker = sticker();
        TextInfo info = sticker.getTextInfo();
        assertEquals("Salute", sticker.getText());
        assertEquals(0xFF112233, sticker.getCurrentTextColor());
        // The colour reaches both the sticker and its inner text view.
        assertEquals(0xFF112233, sticker.textView.getCurrentTextColor());
        assertEquals("fonts/app_font.ttf", sticker.getCurrentTextFont());
        assertEquals(0xFF000000, info.getShadowColor());
        assertEquals(6, info.getShadowProg());
        // The width is 200 dp converted to pixels through the sticker's own dpToPx.
        assertEquals(sticker.dpToPx(this.screen, 200), sticker.getWidth());
        // Centred within the frame: for example, a 480 px frame and a 200 px sticker give x = (480
        // - 200) / 2 = 140. Half a pixel of tolerance allows for rounding.
        assertEquals((this.frame.getWidth() - sticker.getWidth()) / 2f, sticker.getX(), 0.5f);
        assertEquals((this.frame.getHeight() - sticker.getHeight()) / 2f, sticker.getY(), 0.5f);
    }

    @Test
    public void editHandleChangesTheSameSticker() {
        StickerView sticker = sticker();
        float x = sticker.getX();
        sticker.editView.performClick();
        assertTrue(Best_Photo_AddBackgroundActivity.textEditMode);
        Intent request = shadowOf(this.screen).getNextStartedActivity();
        assertEquals("no", request.getStringExtra("isnew"));
        assertEquals("Salute", request.getStringExtra("text"));
        assertEquals(6, request.getIntExtra("shadowProg", 0));

        // The answer is built from the request, so the font and shadow come back unchanged.
        // Because isnew is removed and the same sticker is still updated, the edit is recognised
        // through textEditMode.
        Intent data = new Intent(request).putExtra("text", "Hero").putExtra("tColor", 0xFF0000FF);
        data.removeExtra("isnew");
        shadowOf(this.screen).receiveResult(request, Activity.RESULT_OK, data);
        assertFalse(Best_Photo_AddBackgroundActivity.textEditMode);
        assertEquals(3, this.frame.getChildCount());
        // No view is added; the same instance is still last.
        assertSame(sticker, sticker());
        assertEquals("Hero", sticker.getText());
        assertEquals(0xFF0000FF, sticker.getCurrentTextColor());
        assertEquals("fonts/app_font.ttf", sticker.getCurrentTextFont());
        assertEquals(x, sticker.getX(), 0.01f);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textureFillsTheBoxOnADenseScreen() {
        StickerView sticker = sticker();
        sticker.editView.performClick();
        Intent request = shadowOf(this.screen).getNextStartedActivity();
        shadowOf(this.screen).receiveResult(request, Activity.RESULT_OK, new Intent(request).putExtra("bgDrawable", "text_bg1"));
        Bitmap texture = ((RoundedBitmapDrawable) sticker.bgView.getDrawable()).getBitmap();
        assertEquals(sticker.getTextInfo().getWidth(), texture.getWidth());
        assertEquals(sticker.getTextInfo().getHeight(), texture.getHeight());
    }

    @Test
    public void touchesShowAndHideHandlesThenScaleRotateDelete() {
        StickerView sticker = sticker();
        // A tap near the top-left corner falls outside the centred sticker and hides its handles.
        touch(this.frame, MotionEvent.ACTION_DOWN, 3, 3);
        assertFalse(sticker.getBorderVisibility());
        assertEquals(View.GONE, sticker.deleteView.getVisibility());
        // A down and up at the frame's centre lands inside the centred sticker and shows its
        // border and delete handle.
        touch(this.frame, MotionEvent.ACTION_DOWN, this.frame.getWidth() / 2f, this.frame.getHeight() / 2f);
        touch(this.frame, MotionEvent.ACTION_UP, this.frame.getWidth() / 2f, this.frame.getHeight() / 2f);
        assertTrue(sticker.getBorderVisibility());
        assertEquals(View.VISIBLE, sticker.deleteView.getVisibility());

        int width = sticker.getTextInfo().getWidth();
        touch(sticker.scaleView, MotionEvent.ACTION_DOWN, 0, 0);
        touch(sticker.scaleView, MotionEvent.ACTION_MOVE, 20, 0);
        touch(sticker.scaleView, MotionEvent.ACTION_UP, 20, 0);
        // A 20 px move of the scale handle grows the width by 40, twice the drag.
        assertEquals(width + 40, sticker.getTextInfo().getWidth());
        // Lets layout apply the new size before the global rectangle is read.
        shadowOf(Looper.getMainLooper()).idle();

        Rect box = new Rect();
        sticker.getGlobalVisibleRect(box);
        // The pointer starts 50 px left of the centre and moves to 50 px above it. That is a
        // quarter turn in its direction from the centre, so the rotation reads 90 degrees.
        touch(sticker.rotateView, MotionEvent.ACTION_DOWN, box.exactCenterX() - 50, box.exactCenterY());
        touch(sticker.rotateView, MotionEvent.ACTION_MOVE, box.exactCenterX(), box.exactCenterY() - 50);
        assertEquals(90f, sticker.getRotation(), 0.5f);
        // turned a quarter, a sideways drag of the scale handle changes the height
        int height = sticker.getTextInfo().getHeight();
        touch(sticker.scaleView, MotionEvent.ACTION_DOWN, 0, 0);
        touch(sticker.scaleView, MotionEvent.ACTION_MOVE, 20, 0);
        touch(sticker.scaleView, MotionEvent.ACTION_UP, 20, 0);
        // The height shrinks by 40, the opposite sign to the width change in the unrotated drag.
        assertEquals(height - 40, sticker.getTextInfo().getHeight());

        sticker.deleteView.performClick();
        // Deleting takes the sticker out of the frame, leaving the two other children.
        assertEquals(2, this.frame.getChildCount());
        assertEquals(-1, this.frame.indexOfChild(sticker));
    }
}
