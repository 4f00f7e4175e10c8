/*
 * Exercises Best_Photo_ShareDeleteActivity, opened with a path extra that points to a PNG saved
 * through MyWorkTest.savePicture. setUp sets the ad consent flag and then builds the activity.
 * Each test drives the share, delete or back control, then checks the intent started and whether
 * the screen finished. answerDelete taps delete and answers the confirmation dialog, and both
 * delete tests use it.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The share screen: picture, share chooser, delete with confirmation and Back. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeleteTest {
    private File picture;
    private Best_Photo_ShareDeleteActivity activity;

    @Before
    public void setUp() throws Exception {
        // The consent flag is set before the activity is built, because setup() below runs the
        // activity's creation straight away.
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).setCanRequestAdsForTest(false);
        picture = MyWorkTest.savePicture("saved.png", 1_000_000_000L);
        activity = Robolectric.buildActivity(Best_Photo_ShareDeleteActivity.class,
                new Intent().putExtra("path", picture.getAbsolutePath())).setup().get();
    }

    private void assertOpenedMyWork() {
        // getNextStartedActivity removes the intent it returns, so each call checks a new start.
        assertEquals(Best_photo_MyWorkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private void answerDelete(int button) {
        activity.findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation is the latest dialog. Idling after the button click lets any work it
        // posted finish before the file and the started activity are checked.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPictureAndShareChooserCarriesStreamAndText() {
        assertNotNull(((ImageView) activity.findViewById(R.id.Iv_Image)).getDrawable());

        activity.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and that intent carries a file
        // Uri for the picture and text that contains the app name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));
        // a second tap is ignored until 500 ms have passed
        assertFalse(activity.findViewById(R.id.img_share).isEnabled());
        // idleFor advances the looper clock by 500 ms, which runs the delayed step that enables
        // the share button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.findViewById(R.id.img_share).isEnabled());
    }

    @Test
    public void deleteYesRemovesFileAndReturnsToMyWork() {
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(picture.exists());
        // After Yes, the file is gone, a "Photo deleted" toast shows and the screen moves to My
        // Work.
        assertEquals("Photo deleted", ShadowToast.getTextOfLatestToast());
        assertOpenedMyWork();
    }

    @Test
    public void deleteNoKeepsFileAndAMissingFileKeepsTheScreen() {
        // No leaves the file in place.
        answerDelete(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(picture.exists());

        picture.delete();
        // With the file already removed, Yes starts nothing and the screen stays open.
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOpensMyWork() {
        // The toolbar's back view is tapped here rather than the system Back, and it leads to My
        // Work and finishes the screen.
        activity.findViewById(R.id.imageViewBackToolBar).performClick();
        assertOpenedMyWork();
    }
}
