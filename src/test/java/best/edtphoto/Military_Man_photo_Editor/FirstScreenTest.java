/*
 * Drives the launch screen under Robolectric, with ad consent set to disallow before each test.
 * Start asks for notification, media and camera permissions, then on a first run copies and
 * unpacks the suit archive on a worker thread before opening Home; later runs open Home at once.
 * The tests also cover denied permissions, a failed unpacking, My Work, the More popup's share,
 * rate, policy and privacy entries, and the exit dialog. Helpers click and advance the looper,
 * poll until the worker reports back, read the next started activity and answer permission
 * requests.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The first screen: Start (permissions, suit pack, Home), My Work, the More popup and the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {
    /**
     * Granting all of these up front means Start goes on without a request.
     */
    private static final String[] PERMISSIONS = {POST_NOTIFICATIONS, READ_MEDIA_IMAGES, CAMERA};
    private Application app;

    @Before
    public void setUp() {
        this.app = RuntimeEnvironment.getApplication();
        // Consent says ads may not be requested, the same for each test.
        UserMessagingPlatform.getConsentInformation(this.app).setCanRequestAdsForTest(false);
    }

    private Best_Photo_AppFirstActivity open() {
        // setup runs create, start and resume, giving a visible screen.
        return Robolectric.buildActivity(Best_Photo_AppFirstActivity.class).setup().get();
    }

    /** Clicks a view and runs the 100 ms delay the screen puts before acting. */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the extraction task, on its own thread, has reported back. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds; each sleep gives the worker thread
        // time, and each idle runs what it posted to the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test if the condition never became true within the limit.
        assertTrue(done.getAsBoolean());
    }

    private static String started(Best_Photo_AppFirstActivity activity) {
        // Pops the next started intent; with nothing started the call chain fails on null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startExtractsSuitPackOnFirstRunAndOpensHomeAtOnceLater() throws Exception {
        shadowOf(this.app).grantPermissions(PERMISSIONS);
        Best_Photo_AppFirstActivity first = open();
        click(first.findViewById(R.id.iv_start));
        // First run: the screen finishes only after the worker has unpacked the archive and Home
        // was started.
        waitFor(first::isFinishing);
        // The archive unpacks into a nested military_man_suit folder; images 1 to 3 must decode.
        File suits = new File(this.app.getFilesDir(), "military_man_suit/military_man_suit");
        for (int n = 1; n <= 3; n++) {
            try (FileInputStream png = new FileInputStream(new File(suits, n + ".png"))) {
                assertNotNull(BitmapFactory.decodeStream(png));
            }
        }
        assertEquals(Best_Photo_HomeActivity.class.getName(), started(first));

        // A second screen finds the files in place and opens Home without waiting on the worker.
        Best_Photo_AppFirstActivity later = open();
        click(later.findViewById(R.id.iv_start));
        assertTrue(later.isFinishing());
        assertEquals(Best_Photo_HomeActivity.class.getName(), started(later));
    }

    /** Answers the last permission request, denying only the given permission. */
    private static void answer(Best_Photo_AppFirstActivity activity, String denied) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Taking the prompt off the queue keeps later getNextStartedActivity calls on the screen's
        // own intents.
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Every requested permission is granted except the named one.
            results[i] = request.requestedPermissions[i].equals(denied)
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // Calls the screen's callback directly, as the system would after the prompt.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void deniedPermissionShowsSettingsDialogOrToastWhenRationaleIsDue() {
        // Nothing granted here, so Start issues a permission request.
        Best_Photo_AppFirstActivity first = open();
        click(first.findViewById(R.id.iv_start));
        answer(first, POST_NOTIFICATIONS);
        // With no rationale due, a denial shows a dialog whose positive button opens this app's
        // details page in Settings.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(first).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + this.app.getPackageName(), settings.getDataString());

        // With a rationale due for camera, a denial only toasts and the screen stays open.
        shadowOf(this.app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        Best_Photo_AppFirstActivity again = open();
        click(again.findViewById(R.id.iv_start));
        answer(again, CAMERA);
        assertEquals("Please allow the permission", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void failedExtractionToastsFileNotFoundAndStays() throws Exception {
        shadowOf(this.app).grantPermissions(PERMISSIONS);
        // a folder where the archive is to be copied makes the copy and so the extraction fail
        assertTrue(new File(this.app.getFilesDir(), "military_man_suit.zip").mkdirs());
        Best_Photo_AppFirstActivity first = open();
        click(first.findViewById(R.id.iv_start));
        // The toast follows the worker's result, so it is polled for.
        waitFor(() -> "File Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(first.isFinishing());
        // Nothing was started: Home is not opened when unpacking fails.
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void myWorkOpensMyWorkAfterPermissions() {
        shadowOf(this.app).grantPermissions(PERMISSIONS);
        Best_Photo_AppFirstActivity first = open();
        // With permissions held, My Work opens directly and the first screen finishes.
        click(first.findViewById(R.id.iv_myCreation));
        assertEquals(Best_photo_MyWorkActivity.class.getName(), started(first));
        assertTrue(first.isFinishing());
    }

    private View openMore(Best_Photo_AppFirstActivity activity) {
        activity.findViewById(R.id.more).performClick();
        // Each tap reads from the latest popup, so openMore is called again before every entry.
        assertTrue(shadowOf(this.app).getLatestPopupWindow().isShowing());
        return shadowOf(this.app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void morePopupSharesRatesShowsPolicyAndPrivacyOptions() throws Exception {
        Best_Photo_AppFirstActivity first = open();
        String pkg = this.app.getPackageName();
        click(openMore(first).findViewById(R.id.tuf));
        Intent chooser = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text must name the app and carry id= with the
        // package.
        String text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(this.app.getString(R.string.app_name)) && text.contains("id=" + pkg));

        click(openMore(first).findViewById(R.id.rate));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The rate button opens the market page for this package and closes the dialog.
        rate.findViewById(R.id.rateusbtn).performClick();
        assertEquals("market://details?id=" + pkg, shadowOf(first).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());

        openMore(first).findViewById(R.id.pp).performClick();
        assertEquals(Best_photo_PolicyActivity.class.getName(), started(first));
        // A fresh policy screen is built to check that the WebView, its content's first child,
        // loads the bundled privacy_policy.html.
        Best_photo_PolicyActivity page = Robolectric.buildActivity(Best_photo_PolicyActivity.class).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(new String(this.app.getAssets().open("privacy_policy.html").readAllBytes()).contains("consent"));

        openMore(first).findViewById(R.id.pps).performClick();
        // With no consent form available, the privacy options entry toasts and the screen stays.
        assertEquals("Privacy options form is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
    }

    @Test
    public void backShowsExitDialogWhoseLaterLeaves() {
        Best_Photo_AppFirstActivity first = open();
        // Back does not leave at once; it shows the exit dialog, and its later button finishes the
        // screen.
        first.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(first.isFinishing());
        exit.findViewById(R.id.laterbtn).performClick();
        assertTrue(first.isFinishing());
    }
}
