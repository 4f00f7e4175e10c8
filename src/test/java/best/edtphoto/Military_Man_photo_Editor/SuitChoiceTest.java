/*
 * Extracts the suit archive through the first activity's unzipAsset and opens Home. Its frame
 * button is checked to start the asset selection activity. That activity's grid shows three suits,
 * and tapping the second one sets the static selectedName to "2.png" and finishes. On resume,
 * Home's ZoomView must show exactly the bitmap decoded from that extracted file.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/**
 * Suit choice: Home's frame button -> grid of the extracted suits -> the chosen suit in Home's
 * ZoomView.
 */
@RunWith(RobolectricTestRunner.class)
public class SuitChoiceTest {

    @Test
    public void pickedSuitShowsInHomeZoomView() {
        // Preset to "1.png", so the later "2.png" proves the tap set it.
        Best_Photo_SelectAssetActivity.selectedName = "1.png";
        // Built without setup, since only its unzipAsset method is called; it returns true when
        // extraction succeeds.
        Best_Photo_AppFirstActivity first = Robolectric.buildActivity(Best_Photo_AppFirstActivity.class).get();
        assertTrue(first.unzipAsset("military_man_suit.zip", "123", "military_man_suit.zip"));
        ActivityController<Best_Photo_HomeActivity> home = Robolectric.buildActivity(Best_Photo_HomeActivity.class).setup();
        home.get().findViewById(R.id.frame).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Best_Photo_SelectAssetActivity.class.getName(), next.getComponent().getClassName());

        // Home is paused while the selection screen is in front, as Android would do.
        home.pause();
        Best_Photo_SelectAssetActivity select = Robolectric.buildActivity(Best_Photo_SelectAssetActivity.class, next).setup().get();
        RecyclerView grid = select.findViewById(R.id.gridView1);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The child at index 1 is the second cell, which maps to the name "2.png".
        View cell = grid.getChildAt(1);
        View image = cell.findViewById(R.id.image);
        assertEquals("square cell", image.getWidth(), image.getHeight());
        cell.performClick();
        // Idles 150 ms so work posted by the click runs before finishing and the name are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(select.isFinishing());
        assertEquals("2.png", Best_Photo_SelectAssetActivity.selectedName);

        home.resume();
        Bitmap shown = ((BitmapDrawable) home.get().<Best_Photo_ZoomView>findViewById(R.id.rl).getDrawable()).getBitmap();
        // The archive is extracted under the files directory into a folder that holds a folder of
        // the same name.
        File suit = new File(home.get().getFilesDir(), "military_man_suit/military_man_suit/2.png");
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(suit.getPath())));
    }
}
