/*
 * Tests the path from Home's gallery pick through the cut-shape crop screen and the erase screen
 * back to Home. A content provider under the authority media answers the path query with a JPEG
 * written by picture, whose bytes are also served for the picked uri; pick taps Gallery, returns
 * that uri and yields the next screen Home starts. Pictures pass between screens in the static
 * SharedImage.bitmap and Home's static drawingView, which clear resets before each test.
 * homeWithDrawing runs the whole chain, cutting a triangle, and EraseToolsTest reuses it; tone
 * absorbs JPEG colour drift.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import best.photo.cutshape.Best_Photo_CropPictureActivity;
import shared.SharedImage;

/** Home's gallery pick and the cut-shape crop screen, through the erase screen back to Home. */
@RunWith(RobolectricTestRunner.class)
public class GalleryCropTest {

    /** Media-store stand-in: answers the "_data" query with the picked file's path. */
    public static class Media extends ContentProvider {
        /**
         * Must be set by picture before the provider is queried, since query reads its path.
         */
        static File file;

        public boolean onCreate() { return true; }
        /**
         * Ignores every argument and returns one row with a single _data column holding the file's
         * path.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor row = new MatrixCursor(new String[]{"_data"});
            row.addRow(new Object[]{file.getPath()});
            return row;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void clear() {
        // These static hand-over fields would otherwise carry a picture from one test into the
        // next.
        SharedImage.bitmap = null;
        Best_Photo_HomeActivity.drawingView = null;
    }

    /** A w x h JPEG, left half red and right half blue, as the media store gives it to Home. */
    static Uri picture(Activity home, int w, int h, int orientation) throws Exception {
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Blue base, then red clipped to the left half: columns below w / 2 are red.
        picture.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(Color.RED);
        Media.file = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(Media.file)) {
            // Quality 95 keeps colours near pure red and blue; tone takes care of what drifts.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(Media.file.getPath());
        // The orientation tag is written into the file so Home must honour it on read; 1 means no
        // rotation.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // Registers Media under authority media, matching the uri below.
        Robolectric.setupContentProvider(Media.class, "media");
        byte[] jpeg = Files.readAllBytes(Media.file.toPath());
        // Each open of the uri gets a new stream over the same JPEG bytes.
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg));
        return uri;
    }

    /** Taps Gallery on Home, answers the picker with the uri, returns the screen Home opens. */
    static Intent pick(Best_Photo_HomeActivity home, Uri uri) {
        home.findViewById(R.id.gallary).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Answers the picker as a success with the uri as data.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // Lets Home's posted work due within 250 ms run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // null when Home started nothing, as with an unreadable pick.
        return shadowOf(home).getNextStartedActivity();
    }

    /** RED, BLUE or 0 (transparent) for a pixel near one of them (JPEG drifts), else the pixel. */
    static int tone(int p) {
        int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
        // Alpha below 128 gives 0; green above 60 keeps the pixel; else strong red with little
        // blue gives RED and the reverse BLUE. For 0xFFF80A05: r 248, g 10, b 5, so RED.
        return Color.alpha(p) < 128 ? 0 : g > 60 ? p : r > 200 && b < 60 ? Color.RED : b > 200 && r < 60 ? Color.BLUE : p;
    }

    /** One finger along the points, a frame drawn after each, then lifted. */
    static void stroke(View view, float... xy) {
        // An off-screen canvas the view's size, so the view draws between touch events as on a
        // device.
        Canvas frame = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < xy.length; i += 2) {
            // Action 0 is DOWN for the first point and 2 is MOVE after; the index as event time
            // keeps times rising.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? 0 : 2, xy[i], xy[i + 1], 0));
            view.draw(frame);
        }
        // Action 1, UP, at the last point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, xy.length, 1, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** Outlines the triangle (20,20) (100,20) (20,60) of the 160x80 picture, shown fitted: 2x. */
    static void outline(Activity crop) {
        View view = ((ViewGroup) crop.findViewById(R.id.crop_area)).getChildAt(0);
        // The 160x80 picture fitted at 2x is 160 high and centred vertically; for a 480-high view,
        // top is (480 - 160) / 2 = 160.
        float top = (view.getHeight() - 160) / 2f;
        // Picture points doubled: (20, 20) to (40, 40), (100, 20) to (200, 40), (20, 60) to (40,
        // 120), each moved down by top.
        stroke(view, 40, 40 + top, 200, 40 + top, 40, 120 + top);
    }

    static Bitmap screen(Activity home) {
        View canvasLayout = home.findViewById(R.id.rl_sub_main);
        // Draws rl_sub_main into a bitmap of its size, giving what the canvas shows.
        Bitmap screen = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
        canvasLayout.draw(new Canvas(screen));
        return screen;
    }

    /** Home picks the 160x80 picture, crop cuts the triangle, erase's Next returns through crop to Home. */
    static ActivityController<Best_Photo_HomeActivity> homeWithDrawing() throws Exception {
        ActivityController<Best_Photo_HomeActivity> controller = Robolectric.buildActivity(Best_Photo_HomeActivity.class).setup();
        Best_Photo_HomeActivity home = controller.get();
        // Orientation 1, so the 160x80 picture is not turned.
        Intent cropIntent = pick(home, picture(home, 160, 80, 1));
        // Home is paused while crop is in front and resumed once the results come back.
        controller.pause();
        Best_Photo_CropPictureActivity crop = Robolectric.buildActivity(Best_Photo_CropPictureActivity.class, cropIntent).setup().get();
        outline(crop);
        crop.findViewById(R.id.crop_done).performClick();

        Intent eraseIntent = shadowOf(crop).getNextStartedActivity();
        Bitmap cut = SharedImage.bitmap;
        // The cut is the triangle's bounding box, 80x40: red at the left, blue at the top right,
        // clear beyond the diagonal.
        assertEquals(80, cut.getWidth());
        assertEquals(40, cut.getHeight());
        assertEquals(Color.RED, tone(cut.getPixel(5, 5)));
        assertEquals(Color.BLUE, tone(cut.getPixel(70, 2)));
        assertEquals(0, tone(cut.getPixel(75, 35)));

        Best_Photo_ErasePhotoActivity erase = Robolectric.buildActivity(Best_Photo_ErasePhotoActivity.class, eraseIntent).setup().get();
        // Next on erase sets its result; feeding that code back to crop makes crop finish with
        // RESULT_OK.
        erase.findViewById(R.id.btnNext).performClick();
        shadowOf(crop).receiveResult(eraseIntent, shadowOf(erase).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Home gets crop's OK and, after resume and a looper pass, shows the cut.
        shadowOf(home).receiveResult(cropIntent, Activity.RESULT_OK, null);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void pickWithExifOrientationReachesCropRotated() throws Exception {
        Best_Photo_HomeActivity home = Robolectric.buildActivity(Best_Photo_HomeActivity.class).setup().get();

        Intent crop = pick(home, picture(home, 80, 40, ExifInterface.ORIENTATION_ROTATE_90));

        assertEquals(Best_Photo_CropPictureActivity.class.getName(), crop.getComponent().getClassName());
        // a quarter turn clockwise: the red left half is now on top
        assertEquals(40, SharedImage.bitmap.getWidth());
        assertEquals(80, SharedImage.bitmap.getHeight());
        // (20, 10) in the top half is red and (20, 70) in the bottom half is blue.
        assertEquals(Color.RED, tone(SharedImage.bitmap.getPixel(20, 10)));
        assertEquals(Color.BLUE, tone(SharedImage.bitmap.getPixel(20, 70)));
    }

    @Test
    public void unreadablePickToastsAndReturnsToCamera() {
        Best_Photo_HomeActivity home = Robolectric.buildActivity(Best_Photo_HomeActivity.class).setup().get();

        // A file uri to a path that does not exist: Home starts nothing.
        assertNull(pick(home, Uri.fromFile(new File("/nonexistent/none.jpg"))));

        assertEquals("Pick another image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.previewView).getVisibility());
        assertNull(SharedImage.bitmap);
    }

    @Test
    public void cutReachesHomeOnceAndACancelledCropKeepsIt() throws Exception {
        Best_Photo_HomeActivity home = homeWithDrawing().get();
        Best_Photo_HomeActivity.DrawingView shown = Best_Photo_HomeActivity.drawingView;
        // The cut's top-left in the work bitmap, where it is centred.
        int cx = (shown.workBitmap.getWidth() - 80) / 2, cy = (shown.workBitmap.getHeight() - 40) / 2;
        // The triangle's clear corner stays clear in the work bitmap.
        assertEquals(0, tone(shown.workBitmap.getPixel(cx + 75, cy + 35)));
        // the canvas shows the cut once, centred, and not again at its top-left corner
        assertEquals(Color.RED, tone(screen(home).getPixel(cx + 5, cy + 5)));
        assertNotEquals(Color.RED, tone(screen(home).getPixel(5, 5)));

        Intent crop = pick(home, picture(home, 160, 80, 1));
        // A second pick whose crop is cancelled must leave the drawing view and shared bitmap as
        // they were.
        shadowOf(home).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertSame(shown, Best_Photo_HomeActivity.drawingView);
        assertSame(shown.getbitmap(), SharedImage.bitmap);
        assertNotEquals(Color.RED, tone(screen(home).getPixel(5, 5)));
    }

    @Test
    public void cropWithoutOutlineResetBackAndDiscardedErase() {
        // A blank 160x80 picture gives the crop screen something to show; its colours are not
        // checked here.
        SharedImage.bitmap = Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888);
        Best_Photo_CropPictureActivity crop = Robolectric.buildActivity(Best_Photo_CropPictureActivity.class).setup().get();
        outline(crop);
        // Reset clears the outline, so Done refuses with a toast and starts nothing.
        crop.findViewById(R.id.crop_reset).performClick();
        crop.findViewById(R.id.crop_done).performClick();
        assertEquals("Draw an outline around the face first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(crop).getNextStartedActivity());

        outline(crop);
        crop.findViewById(R.id.crop_done).performClick();
        // Erase cancelled: crop finishes with RESULT_CANCELED too.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());

        crop = Robolectric.buildActivity(Best_Photo_CropPictureActivity.class).setup().get();
        // Back on a fresh crop screen finishes it with RESULT_CANCELED.
        crop.findViewById(R.id.crop_back).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
