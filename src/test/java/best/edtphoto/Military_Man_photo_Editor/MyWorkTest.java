/*
 * Tests the saved-work screen against PNG files written to the public Pictures directory, in a
 * folder named by R.string.folder_name. savePicture is also used by ShareDeleteTest. It sets each
 * file's modification time, which the grid test uses to check newest-first order. The tests also
 * check that tapping an item opens the share screen with that file's path, and what shows when the
 * folder is empty.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** My Work: the saved pictures grid, its empty state and Back. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    static File savePicture(String name, long modified) throws Exception {
        // The folder sits under the public Pictures directory, in the same place the activity is
        // expected to list, and mkdirs creates it on first use.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.folder_name));
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time is in milliseconds. The grid's order is expected to follow this value rather
        // than the name or the order of writing, so newer.png gets the larger value.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void gridShowsSavedPicturesNewestFirstAndTapOpensShare() throws Exception {
        File older = savePicture("older.png", 1_000_000_000L);
        File newer = savePicture("newer.png", 2_000_000_000L);
        Best_photo_MyWorkActivity activity = Robolectric.buildActivity(Best_photo_MyWorkActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.gridMyWork);
        // Both files appear as grid children, and the empty-state text is hidden.
        assertEquals(2, grid.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_photos).getVisibility());
        View first = grid.getChildAt(0).findViewById(R.id.iv_work);
        assertTrue(first instanceof Best_Photo_RoundedImage);

        first.performClick();
        // getNextStartedActivity removes the intent it returns, so the second call below sees the
        // intent from the second tap.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Best_Photo_ShareDeleteActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), opened.getStringExtra("path"));
        grid.getChildAt(1).findViewById(R.id.iv_work).performClick();
        assertEquals(older.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
        // Opening an item also finishes the grid screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noSavedPictureShowsTextAndBackOpensFirstScreen() {
        Best_photo_MyWorkActivity activity = Robolectric.buildActivity(Best_photo_MyWorkActivity.class).setup().get();

        TextView empty = activity.findViewById(R.id.tv_no_photos);
        // With no files in the folder, the empty text shows and the grid is gone.
        assertTrue(empty.isShown());
        assertEquals("no saved photos", empty.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.gridMyWork).getVisibility());

        activity.onBackPressed();
        assertEquals(Best_Photo_AppFirstActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
