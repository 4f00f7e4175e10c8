/*
 * Drives the home screen's camera flow under Robolectric. Each test launches the activity, taps
 * capture and polls the main looper until the static drawing view holds a bitmap. It then checks
 * pixels, dialogs, lens binding or navigation. The tests share static state: the SharedImage
 * bitmaps, the activity's static drawingView, the dialogpref preferences and the camera.frame
 * system property. setUp resets all of it before each test. The frame written in setUp is 200 by
 * 100, with a red left half and a blue right half, so pixel checks can tell a mirrored capture
 * from an unmirrored one and confirm that the 2:1 aspect is kept.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import shared.SharedImage;

/**
 * Home's camera: capture through the CameraX stand-in into the drawing view, the first-capture
 * help dialog, the reset dialog, the lens toggle and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCaptureTest {

    @Before
    public void setUp() throws Exception {
        // Static fields outlive a test, so an image left by an earlier test would make the home
        // screen start as if a photo were already shown, which changes which dialogs the capture
        // button opens.
        SharedImage.bitmap = null;
        SharedImage.previewBitmap = null;
        Best_Photo_HomeActivity.drawingView = null;
        // Clearing dialogpref gives every test the same starting preferences, so a flag written in
        // one test cannot keep a dialog closed in the next; helpOnFirstCaptureOnlyAndResetDialog
        // expects the help dialog on the first capture.
        RuntimeEnvironment.getApplication().getSharedPreferences("dialogpref", 0).edit().clear().commit();
        // the camera frame: left half red, right half blue
        Bitmap frame = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLUE);
        // Blue first fills the whole frame, then the clip limits the red fill to x 0..99, which
        // leaves the left half red and the right half blue.
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Even at quality 100, JPEG blurs the colour edge at x=100, which is why isRed and
            // isBlue use thresholds and the checks sample at 30% and 70% of the width rather than
            // near the middle.
            frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // failedCaptureClosesProgressAndSaysSo clears this property and then expects "Capturing
        // failed", so a successful capture in these tests depends on this path being set.
        System.setProperty("camera.frame", file.getAbsolutePath());
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now, so UI work posted by the activity, such as
        // showing a dialog or attaching a view, has happened before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Best_Photo_HomeActivity launch() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and the canvas width read in the tests is above zero.
        Best_Photo_HomeActivity home = Robolectric.buildActivity(Best_Photo_HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Taps capture and waits for the background decode to put the drawing view up. */
    private static void capture(Best_Photo_HomeActivity home) throws InterruptedException {
        home.findViewById(R.id.capture).performClick();
        // The decode runs off the main thread, so the loop sleeps in real time and idles the
        // looper to let the posted result attach the drawing view. The 60-second deadline turns a
        // hang into the assertion failures below instead of a stuck run.
        long deadline = System.currentTimeMillis() + 60_000;
        while ((Best_Photo_HomeActivity.drawingView == null || Best_Photo_HomeActivity.drawingView.getbitmap() == null)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull("capture puts up a drawing view", Best_Photo_HomeActivity.drawingView);
        assertNotNull(Best_Photo_HomeActivity.drawingView.getbitmap());
    }

    private static ProcessCameraProvider provider() throws Exception {
        return ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get();
    }

    private static AlertDialog latestAlert(String message) {
        // The cast fails if the latest dialog is not an androidx AlertDialog, and the message is
        // read from the standard android.R.id.message view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /** Colour at (fx, fy) of the captured image, placed centred in the drawing view's bitmap. */
    private static int pixel(float fx, float fy) {
        Bitmap shown = Best_Photo_HomeActivity.drawingView.getbitmap();
        Bitmap image = SharedImage.previewBitmap;
        // The image is centred, so its offset is half the spare space. For example, a 300-wide
        // bitmap holding a 200-wide image with fx=0.3 gives x = 50 + 60 = 110.
        int x = (shown.getWidth() - image.getWidth()) / 2 + (int) (fx * image.getWidth());
        int y = (shown.getHeight() - image.getHeight()) / 2 + (int) (fy * image.getHeight());
        return shown.getPixel(x, y);
    }

    private static boolean isRed(int c) {
        // Loose thresholds absorb JPEG colour shifts, and requiring alpha 255 also rejects the
        // transparent area outside the oval.
        return Color.alpha(c) == 255 && Color.red(c) > 200 && Color.blue(c) < 60;
    }

    private static boolean isBlue(int c) {
        return Color.alpha(c) == 255 && Color.blue(c) > 200 && Color.red(c) < 60;
    }

    @Test
    public void frontCaptureIsMirroredMaskedAndFitsCanvas() throws Exception {
        Best_Photo_HomeActivity home = launch();
        View canvas = home.findViewById(R.id.rl_sub_main);
        assertTrue(canvas.getWidth() > 0);
        // Crop starts disabled because nothing has been captured yet.
        assertFalse(home.findViewById(R.id.crop).isEnabled());
        capture(home);

        // The capture is expected to be saved as photo.jpg in .temp, under a folder named by
        // app_name inside the app's files directory.
        File photo = new File(home.getFilesDir(), home.getString(R.string.app_name) + "/.temp/photo.jpg");
        assertTrue(photo.length() > 0);
        Bitmap image = SharedImage.previewBitmap;
        // The image must fit inside the canvas and touch it on at least one side. Since the frame
        // is 200 by 100, the width must stay twice the height, within 2 pixels of rounding.
        assertTrue(image.getWidth() <= canvas.getWidth() && image.getHeight() <= canvas.getHeight());
        assertTrue(image.getWidth() == canvas.getWidth() || image.getHeight() == canvas.getHeight());
        assertEquals(2 * image.getHeight(), image.getWidth(), 2);
        Bitmap shown = Best_Photo_HomeActivity.drawingView.getbitmap();
        // The drawing view's bitmap is canvas-sized, and the smaller image sits centred inside it.
        assertEquals(canvas.getWidth(), shown.getWidth());
        assertEquals(canvas.getHeight(), shown.getHeight());
        assertSame(home.findViewById(R.id.lineareraseviewparent), Best_Photo_HomeActivity.drawingView.getParent());
        // front lens: the red left half now shows on the right
        assertTrue(isBlue(pixel(0.3f, 0.5f)));
        assertTrue(isRed(pixel(0.7f, 0.5f)));
        // outside the oval (the image's corners) and around the image: transparent
        assertEquals(0, Color.alpha(pixel(0.02f, 0.04f)));
        assertEquals(0, Color.alpha(pixel(0.97f, 0.96f)));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertNotNull(SharedImage.bitmap);
        // only the drawing view shows the photo, so erased parts show the grid
        assertEquals(View.GONE, home.findViewById(R.id.image).getVisibility());
        assertTrue(home.findViewById(R.id.crop).isEnabled());
        assertTrue(home.findViewById(R.id.erasephoto).isEnabled());
        // After a capture, the flip control is offered and the lens toggle is hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.flip_btn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.toggleButton1).getVisibility());
    }

    @Test
    public void helpOnFirstCaptureOnlyAndResetDialog() throws Exception {
        Best_Photo_HomeActivity home = launch();
        capture(home);
        // The latest dialog after the first capture is the help dialog, recognised by its iv_close
        // view.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertNotNull(help.findViewById(R.id.iv_close));
        help.findViewById(R.id.iv_close).performClick();
        // idleFor also advances the main looper clock by 60 ms, so tasks posted with a delay of up
        // to that length run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertFalse(help.isShowing());
        Best_Photo_HomeActivity.DrawingView first = Best_Photo_HomeActivity.drawingView;

        // with an image shown, capture asks; No keeps the image and capture stays usable
        home.findViewById(R.id.capture).performClick();
        latestAlert("Do you want to reset image and open camera?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertSame(first, Best_Photo_HomeActivity.drawingView);
        assertNotNull(SharedImage.bitmap);
        assertTrue(home.findViewById(R.id.capture).isEnabled());

        // Yes clears the image and restarts the camera
        provider().unbindAll();
        home.findViewById(R.id.capture).performClick();
        latestAlert("Do you want to reset image and open camera?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(Best_Photo_HomeActivity.drawingView);
        assertNull(SharedImage.bitmap);
        // Yes also empties the parent that held the drawing view and shows the live preview and
        // lens toggle again.
        assertEquals(0, ((android.view.ViewGroup) home.findViewById(R.id.lineareraseviewparent)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.previewView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.toggleButton1).getVisibility());
        assertFalse(home.findViewById(R.id.crop).isEnabled());
        // Yes rebinds with the front lens, the same lens lensToggleRebindsWithOtherLens finds
        // bound at launch.
        assertEquals(CameraSelector.LENS_FACING_FRONT, (int) provider().getBoundSelector().getLensFacing());

        // the rebound capture works again, and the help dialog stays closed
        Dialog before = ShadowDialog.getLatestDialog();
        capture(home);
        assertNotSame(first, Best_Photo_HomeActivity.drawingView);
        Dialog after = ShadowDialog.getLatestDialog();
        assertTrue(after == before || after.findViewById(R.id.iv_close) == null);
    }

    @Test
    public void failedCaptureClosesProgressAndSaysSo() throws Exception {
        System.clearProperty("camera.frame");
        Best_Photo_HomeActivity home = launch();
        home.findViewById(R.id.capture).performClick();
        // The latest dialog right after the tap is taken as the capture's progress dialog, and the
        // loop waits up to 10 seconds for it to close.
        Dialog progress = ShadowDialog.getLatestDialog();
        long deadline = System.currentTimeMillis() + 10_000;
        while (progress.isShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(progress.isShowing());
        assertEquals("Capturing failed", ShadowToast.getTextOfLatestToast());
        assertNull(Best_Photo_HomeActivity.drawingView);
    }

    @Test
    public void lensToggleRebindsWithOtherLens() throws Exception {
        Best_Photo_HomeActivity home = launch();
        assertEquals(CameraSelector.LENS_FACING_FRONT, (int) provider().getBoundSelector().getLensFacing());
        home.findViewById(R.id.toggleButton1).performClick();
        idle();
        // One tap switches the binding from the front lens to the back lens, and a second tap
        // switches it back.
        assertEquals(CameraSelector.LENS_FACING_BACK, (int) provider().getBoundSelector().getLensFacing());
        // the back lens is not mirrored
        capture(home);
        // Without mirroring, the red left half of the frame stays on the left.
        assertTrue(isRed(pixel(0.3f, 0.5f)));
        assertTrue(isBlue(pixel(0.7f, 0.5f)));
        home.findViewById(R.id.toggleButton1).performClick();
        idle();
        assertEquals(CameraSelector.LENS_FACING_FRONT, (int) provider().getBoundSelector().getLensFacing());
    }

    @Test
    public void backAsksOnlyWhenImageExists() throws Exception {
        Best_Photo_HomeActivity empty = launch();
        // With no image shown, Back finishes at once and opens the first screen without asking.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        Intent next = shadowOf(empty).getNextStartedActivity();
        assertEquals(Best_Photo_AppFirstActivity.class.getName(), next.getComponent().getClassName());

        Best_Photo_HomeActivity home = launch();
        capture(home);
        home.onBackPressed();
        AlertDialog ask = latestAlert("Do you want to go back without saving this photo?");
        // While the question is open, no activity has been started and the home screen is not
        // finishing.
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(Best_Photo_AppFirstActivity.class.getName(), next.getComponent().getClassName());
    }
}
