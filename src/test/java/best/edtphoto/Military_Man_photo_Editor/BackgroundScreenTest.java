/*
 * Drives the background screen under Robolectric, with static fields carrying pictures between
 * screens: Home's savedBitmap holds the snapshot, the sticker grid's previewBitmap holds a
 * sticker, and a text-edit flag is cleared. A reset before each test puts a half red, half
 * transparent 100x100 picture in savedBitmap, so the saving test can tell picture, sticker and
 * background apart by colour. The tests follow Home's save into this screen, pick a background
 * from the strip, and save the layered frame to a file handed to the share screen.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import shared.SharedImage;

/**
 * The background screen: reached from Home's save with the snapshot, background choice, and the
 * saved composition handed to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundScreenTest {

    @Before
    public void resetHandOver() {
        // Statics outlive an activity, so each test starts with no sticker and text editing off;
        // otherwise one test's leftovers would change the next one's frame.
        Best_Photo_StickerGridActivity.previewBitmap = null;
        Best_Photo_AddBackgroundActivity.textEditMode = false;
        // left half red, right half transparent
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The clear right half lets layers under the picture appear there when the frame is saved.
        picture.eraseColor(Color.TRANSPARENT);
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        Best_Photo_HomeActivity.savedBitmap = picture;
    }

    /**
     * Assumes the drawable is a BitmapDrawable; any other drawable fails the cast.
     */
    private static Bitmap shownBitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void saveFromHomeOpensBackgroundScreenWithSnapshot() {
        // Cleared so the check below proves the save click itself stored a new snapshot, not the
        // one from the reset.
        Best_Photo_HomeActivity.savedBitmap = null;
        SharedImage.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Best_Photo_HomeActivity home = Robolectric.buildActivity(Best_Photo_HomeActivity.class).setup().get();
        home.findViewById(R.id.save).performClick();
        // Advances the main looper clock 150 ms so work Home posted with a delay up to that has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Best_Photo_AddBackgroundActivity.class.getName(), next.getComponent().getClassName());
        Bitmap snapshot = Best_Photo_HomeActivity.savedBitmap;
        assertNotNull(snapshot);
        // The snapshot is as wide as the rl_sub_main layout, which is what Home captures.
        assertEquals(home.findViewById(R.id.rl_sub_main).getWidth(), snapshot.getWidth());

        Best_Photo_AddBackgroundActivity screen = Robolectric.buildActivity(Best_Photo_AddBackgroundActivity.class, next).setup().get();
        // Reference equality: the screen shows the very bitmap Home stored.
        assertTrue(shownBitmap(screen.findViewById(R.id.iv_picture)) == snapshot);
    }

    @Test
    public void backgroundIsChosenFromStrip() {
        Best_Photo_AddBackgroundActivity screen = Robolectric.buildActivity(Best_Photo_AddBackgroundActivity.class).setup().get();
        LinearLayout strip = screen.findViewById(R.id.ll_backgrounds);
        assertEquals(4, strip.getChildCount());
        // The third of the four strip entries; tapping it puts its background in iv_background,
        // checked at one pixel.
        strip.getChildAt(2).performClick();
        assertEquals(0xFF6B8E23, shownBitmap(screen.findViewById(R.id.iv_background)).getPixel(5, 5));
    }

    @Test
    public void saveWritesCompositionAndOpensShareScreen() throws Exception {
        ActivityController<Best_Photo_AddBackgroundActivity> controller = Robolectric.buildActivity(Best_Photo_AddBackgroundActivity.class).setup();
        Best_Photo_AddBackgroundActivity screen = controller.get();
        // A sticker from the app's assets goes in the static preview; the pause and resume make
        // the screen take it up, after which frame_main has three children.
        Best_Photo_StickerGridActivity.previewBitmap = BitmapFactory.decodeStream(screen.getAssets().open("stickers/cap/cap1.png"));
        controller.pause().resume();
        FrameLayout frame = screen.findViewById(R.id.frame_main);
        assertEquals(3, frame.getChildCount());
        // Runs pending layout so the frame has a size before it is drawn for saving.
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.btn_save).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Best_Photo_ShareDeleteActivity.class.getName(), share.getComponent().getClassName());
        File file = new File(share.getStringExtra("path"));
        // The file must land in a SuitPhotoEditor folder under the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SuitPhotoEditor");
        assertEquals(folder, file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
        // Three probes on the middle row: the left edge on the red picture, the centre where the
        // sticker sits, and the right edge where the background shows.
        int midY = saved.getHeight() / 2;
        assertEquals("picture", Color.RED, saved.getPixel(10, midY));
        assertEquals("sticker", 0xFF2E7D32, saved.getPixel(saved.getWidth() / 2, midY));
        assertEquals("background", 0xFF87CEEB, saved.getPixel(saved.getWidth() - 10, midY));
    }
}
