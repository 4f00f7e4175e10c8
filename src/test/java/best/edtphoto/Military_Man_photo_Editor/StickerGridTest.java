/*
 * Walks the background screen through picking two image stickers and dragging one. The sticker
 * button starts the sticker grid activity, and tapping a tab's first cell finishes that activity.
 * On resume, the background screen adds the picked image as the last child of its main frame. The
 * hand-over goes through static fields, so they are reset before each test. The drag helper sends
 * a down, move and up sequence, and the test checks that only the dragged sticker moved, and by
 * exactly the offset.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Image stickers: picked in two tabs of the sticker screen, added over the picture, dragged.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerGridTest {
    /**
     * Kept so the test can pause the background activity while the grid screen runs and resume it
     * afterwards, which is when the sticker arrives.
     */
    private ActivityController<Best_Photo_AddBackgroundActivity> controller;

    @Before
    public void resetHandOver() {
        Best_Photo_StickerGridActivity.previewBitmap = null;
        Best_Photo_StickerGridActivity.selectedTab = 0;
        // Filled before the activity is built, so a setup that reads Home's saved bitmap finds a
        // 50 by 50 picture.
        Best_Photo_HomeActivity.savedBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        this.controller = Robolectric.buildActivity(Best_Photo_AddBackgroundActivity.class).setup();
    }

    /** Opens the sticker screen from the sticker button, taps the first sticker of a tab, returns. */
    private ImageView pickSticker(int tab) {
        Best_Photo_AddBackgroundActivity screen = this.controller.get();
        screen.findViewById(R.id.btn_sticker).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Pausing before building the grid follows the Android lifecycle, where the caller is
        // paused while the activity it started is in front.
        this.controller.pause();
        Best_Photo_StickerGridActivity grid = Robolectric.buildActivity(Best_Photo_StickerGridActivity.class, next).setup().get();
        TabLayout tabs = grid.findViewById(R.id.suittablayout);
        tabs.getTabAt(tab).view.performClick();
        // Idling lets the tab switch and the fragment's list layout run, so cells exist before
        // getChildAt is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView cells = (RecyclerView) ((Fragment) grid.fragments.get(tab)).getView();
        // Each tab used here holds two stickers.
        assertEquals(2, cells.getAdapter().getItemCount());
        cells.getChildAt(0).performClick();
        assertTrue(grid.isFinishing());
        this.controller.resume();
        // The field is null again after resume, so the background screen took the bitmap and
        // cleared it, and a later resume cannot add the same sticker twice.
        assertNull("handed over once", Best_Photo_StickerGridActivity.previewBitmap);
        FrameLayout frame = screen.findViewById(R.id.frame_main);
        // The newest sticker is always the frame's last child.
        return (ImageView) frame.getChildAt(frame.getChildCount() - 1);
    }

    private static Bitmap asset(ImageView view, String path) throws Exception {
        return BitmapFactory.decodeStream(view.getContext().getAssets().open(path));
    }

    @Test
    public void stickersFromTwoTabsAreAddedAndDragged() throws Exception {
        ImageView cap = pickSticker(0);
        // sameAs compares pixels, so tab 0's first cell must give cap1.png and tab 2's first cell
        // must give flag1.png.
        assertTrue(((BitmapDrawable) cap.getDrawable()).getBitmap().sameAs(asset(cap, "stickers/cap/cap1.png")));
        ImageView flag = pickSticker(2);
        assertTrue(((BitmapDrawable) flag.getDrawable()).getBitmap().sameAs(asset(flag, "stickers/flag/flag1.png")));
        FrameLayout frame = this.controller.get().findViewById(R.id.frame_main);
        // Two children besides the two stickers.
        assertEquals(4, frame.getChildCount());

        // Idle first so any posted positioning has run before the starting position is read.
        shadowOf(Looper.getMainLooper()).idle();
        float x = flag.getX();
        float y = flag.getY();
        drag(flag, 30, 40);
        assertEquals(x + 30, flag.getX(), 0.01f);
        assertEquals(y + 40, flag.getY(), 0.01f);
        // Both stickers start at the same x. The cap still sits at the flag's old x after the flag
        // moved, so the drag reached only the flag.
        assertEquals("the other sticker stays", cap.getX(), x, 0.01f);
    }

    /**
     * All three events share one down time and start at (10, 10) in the view's own coordinates.
     * The test checks only the 30 by 40 difference between down and move, and the events are 20 ms
     * apart.
     */
    static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }
}
