/*
 * Exercises the erase screen's EraseView and Home's DrawingView with shared helpers: each tap
 * idles the main looper, strokes are given in picture coordinates and mapped to view points
 * through the view's matrix, and erased pixels are found by zero alpha. The erase test runs
 * strokes, undo, redo, repair, Next, reset and discard on a 40x40 red picture and checks the
 * static resultBitmap handed on. The Home test builds its drawing through GalleryCropTest, pans
 * and pinches, then erases, repairs, saves, resets and flips, checking the work bitmap, Home's
 * saved snapshot and the shared bitmap.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shared.SharedImage;

/** The erase screen's tools and Home's drawing tools. */
@RunWith(RobolectricTestRunner.class)
public class EraseToolsTest {
    /**
     * The activity under test; the helpers find views on it, so it must be set before eraser or
     * click runs.
     */
    Activity screen;

    /** Turns the eraser on; the sliders put the brush under the finger and make it 30 px wide. */
    void eraser(int toggle, int offset, int size) {
        click(toggle);
        ((SeekBar) this.screen.findViewById(offset)).setProgress(0);
        ((SeekBar) this.screen.findViewById(size)).setProgress(30);
    }

    /** A stroke along a picture row, x from x0 + 5 to x0 + 30, placed through the view matrix. */
    static void stroke(android.view.View view, Matrix matrix, int x0, int row) {
        // Down at x0 + 5, a move to x0 + 15 and the lift at x0 + 30, all on one row; the tests
        // then probe column x0 + 20 of that row.
        float[] points = {x0 + 5, row, x0 + 15, row, x0 + 30, row};
        // Maps in place from picture to view coordinates, so the stroke lands on the same pixels
        // however the view is panned or zoomed.
        matrix.mapPoints(points);
        GalleryCropTest.stroke(view, points);
    }

    /** A tap, then the screen laid out as a device would before the next one. */
    void click(int id) {
        this.screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the latest dialog's message, then presses its positive button and idles so its action
     * has run before the next assertion.
     */
    static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when column 20 of the given row of the painted bitmap is fully transparent.
     */
    static boolean erased(Best_Photo_ErasePhotoActivity.EraseView v, int row) {
        return Color.alpha(v.paintedBitmap.getPixel(20, row)) == 0;
    }

    @Test
    public void eraseScreenStrokesUndoRedoRepairResetDiscard() {
        SharedImage.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // An all-red picture, so any untouched pixel reads as red and any erased one as alpha 0.
        SharedImage.bitmap.eraseColor(Color.RED);
        this.screen = Robolectric.buildActivity(Best_Photo_ErasePhotoActivity.class).setup().get();
        Best_Photo_ErasePhotoActivity.EraseView v = ((Best_Photo_ErasePhotoActivity) this.screen).eraseView;
        // On this screen imgZoom is the eraser toggle, seek2 the offset slider and seek1 the size
        // slider.
        eraser(R.id.imgZoom, R.id.seek2, R.id.seek1);
        stroke(v, v.viewMatrix, 0, 10);
        stroke(v, v.viewMatrix, 0, 30);
        // Rows 10 and 30 are erased while row 20 between them stays, so each stroke only reaches
        // its own band.
        assertTrue(erased(v, 10) && erased(v, 30) && !erased(v, 20));
        // Undo takes back only the later stroke; redo brings it back.
        click(R.id.undo);
        assertTrue(erased(v, 10) && !erased(v, 30));
        click(R.id.redo);
        assertTrue(erased(v, 30));
        // undo in repair mode replays the first stroke with the eraser paint it was drawn with
        click(R.id.iv_repair);
        click(R.id.undo);
        assertTrue(erased(v, 10) && !erased(v, 30));
        // repair is one tap away after a trip to pan mode
        click(R.id.imgZoom);
        click(R.id.iv_repair);
        assertEquals("Repair mode enabled", ShadowToast.getTextOfLatestToast());
        stroke(v, v.viewMatrix, 0, 10);
        // Repair paints the original back, so red returns where the first stroke had erased.
        assertEquals(Color.RED, v.paintedBitmap.getPixel(20, 10));
        click(R.id.undo);
        // Undoing the repair stroke leaves row 10 erased again.
        assertTrue(erased(v, 10));
        // back to the eraser: the sliders show again, the strokes stay and Next hands them on
        click(R.id.imgZoom);
        assertTrue(erased(v, 10) && !erased(v, 30));
        click(R.id.btnNext);
        // Next ends with RESULT_OK and puts the painted picture in the static resultBitmap, where
        // row 10 is clear too.
        assertEquals(Activity.RESULT_OK, shadowOf(this.screen).getResultCode());
        assertEquals(0, Color.alpha(Best_Photo_ErasePhotoActivity.resultBitmap.getPixel(20, 10)));

        // Reset asks first; once confirmed the picture is whole and the undo history is empty, so
        // undo only toasts.
        click(R.id.iv_reset);
        confirm("Do you want to reset erase?");
        assertFalse(erased(v, 10));
        click(R.id.undo);
        assertEquals("No more undo", ShadowToast.getTextOfLatestToast());
        // A fresh screen: Back still asks before discarding, then finishes with RESULT_CANCELED.
        this.screen = Robolectric.buildActivity(Best_Photo_ErasePhotoActivity.class).setup().get();
        click(R.id.btnBack);
        confirm("Do you want to discard changes ?");
        assertTrue(this.screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(this.screen).getResultCode());
    }

    /**
     * A two-pointer event with ids 0 and 1 at the given x values, both at y 100; for POINTER_DOWN,
     * pointer 1's index is shifted into the action.
     */
    static MotionEvent two(int action, float x0, float x1) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x0;
        at[1].x = x1;
        at[0].y = at[1].y = 100;
        return MotionEvent.obtain(0, 0, action, 2, new int[]{0, 1}, at, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void homePanPinchEraseUndoRedoRepairResetFlip() throws Exception {
        // Home holding the 80x40 triangle cut, centred in its work bitmap.
        this.screen = GalleryCropTest.homeWithDrawing().get();
        Best_Photo_HomeActivity.DrawingView v = Best_Photo_HomeActivity.drawingView;
        Bitmap work = v.workBitmap;
        // Top-left of the centred 80x40 cut: for a 400x300 work bitmap that is (160, 130).
        int x0 = (work.getWidth() - 80) / 2, y0 = (work.getHeight() - 40) / 2;
        // On Home, imgZoom switches to pan and zoom.
        click(R.id.imgZoom);
        // One finger drags from (100, 100) to (130, 120), a shift of (30, 20).
        GalleryCropTest.stroke(v, 100, 100, 120, 110, 130, 120);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A second finger goes down at x 140: the fingers are 40 apart around midpoint 120.
        v.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 140));
        // Both move out to 80 and 160, now 80 apart, with the midpoint still at 120.
        v.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, 80, 160));
        float[] p = {0, 0, 10, 0};
        // The image of (0, 0) gives the translation and the distance to the image of (10, 0) gives
        // the scale.
        v.transform.mapPoints(p);
        // dragged by (30, 20), then doubled about the fingers' midpoint (120, 100)
        assertEquals(20, p[2] - p[0], 0.01);
        // 120 + (30 - 120) * 2 = -60 and 100 + (20 - 100) * 2 = -60.
        assertEquals(120 + (30 - 120) * 2, p[0], 0.01);
        assertEquals(100 + (20 - 100) * 2, p[1], 0.01);

        // Lets delayed main-looper work up to 300 ms finish before the eraser is turned on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // On Home the toggle is erasephoto, cursorseekbar the offset and eraserseekbar the size.
        eraser(R.id.erasephoto, R.id.cursorseekbar, R.id.eraserseekbar);
        stroke(v, v.transform, x0, y0 + 8);
        // The stroked pixel is 0, fully transparent, while (x0 + 3, y0 + 36), inside the
        // triangle's lower left, stays red.
        assertEquals(0, work.getPixel(x0 + 20, y0 + 8));
        assertEquals(Color.RED, GalleryCropTest.tone(work.getPixel(x0 + 3, y0 + 36)));
        click(R.id.undo);
        assertEquals(Color.RED, GalleryCropTest.tone(work.getPixel(x0 + 20, y0 + 8)));
        click(R.id.redo);
        assertEquals(0, work.getPixel(x0 + 20, y0 + 8));
        // repair, also when chosen again after zoom and back to the eraser
        click(R.id.iv_repair);
        click(R.id.imgZoom);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        click(R.id.erasephoto);
        click(R.id.iv_repair);
        // This stroke repairs, bringing red back; the undo after it removes the repair.
        stroke(v, v.transform, x0, y0 + 8);
        assertEquals(Color.RED, GalleryCropTest.tone(work.getPixel(x0 + 20, y0 + 8)));
        click(R.id.undo);
        assertEquals(0, work.getPixel(x0 + 20, y0 + 8));
        // the stroke outlasts the closed panel and reaches the snapshot that Save hands on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        click(R.id.erasephoto);
        // Reopening the eraser keeps the same work bitmap, so strokes survive the panel closing.
        assertSame(work, v.workBitmap);
        float[] at = {x0 + 20, y0 + 8, x0 + 3, y0 + 36};
        // Positions of the erased and kept pixels in view coordinates, where the saved snapshot is
        // read.
        v.transform.mapPoints(at);
        click(R.id.save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Bitmap saved = Best_Photo_HomeActivity.savedBitmap;
        assertEquals(0, Color.alpha(saved.getPixel((int) at[0], (int) at[1])));
        assertEquals(Color.RED, GalleryCropTest.tone(saved.getPixel((int) at[2], (int) at[3])));
        // Reset on Home acts without a dialog and brings back the red under the stroke.
        click(R.id.iv_reset);
        assertEquals("Reset Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, GalleryCropTest.tone(work.getPixel(x0 + 20, y0 + 8)));

        Bitmap before = SharedImage.bitmap;
        // mirror is x reflected across the width: for width 400 and x 163 it is 236.
        int x = x0 + 3, mirror = before.getWidth() - 1 - x, y = y0 + 36;
        // Flip mirrors the view with scaleX -1 and swaps the shared bitmap's columns; a second
        // flip restores both.
        click(R.id.flip_btn);
        assertEquals(-1f, v.getScaleX(), 0);
        assertEquals(before.getPixel(x, y), SharedImage.bitmap.getPixel(mirror, y));
        assertEquals(before.getPixel(mirror, y), SharedImage.bitmap.getPixel(x, y));
        click(R.id.flip_btn);
        assertEquals(1f, v.getScaleX(), 0);
        assertEquals(before.getPixel(x, y), SharedImage.bitmap.getPixel(x, y));
    }
}
