/*
 * Checks PermissionHelper.requestPermissions against a real activity. The callback records
 * allGranted and the denied list as strings, so each assertion compares the exact sequence of
 * callbacks. CAMERA is granted in setUp, so requests that mix it with other permissions show which
 * permissions are actually asked for. They also show how the answer forwarded through the
 * activity's onRequestPermissionsResult becomes a single callback.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * PermissionHelper answers at once when all permissions are held, else once the activity forwards the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Each callback appends one line such as "true denied=[]", so the list's size is the number of
     * callbacks made and each entry is what one callback reported.
     */
    private final PermissionHelper.PermissionCallback callback =
            (allGranted, requestCode, granted, denied) -> this.results.add(allGranted + " denied=" + denied);
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        this.app = RuntimeEnvironment.getApplication();
        // Only CAMERA is held, and every other permission starts ungranted.
        shadowOf(this.app).grantPermissions(CAMERA);
        this.activity = Robolectric.buildActivity(Best_Photo_AppFirstActivity.class).setup().get();
    }

    @Test
    public void allHeldCallsBackAtOnceWithoutAsking() {
        PermissionHelper.requestPermissions(this.activity, new String[]{CAMERA}, this.callback);
        assertEquals(List.of("true denied=[]"), this.results);
        // No system request is made when every permission is already held.
        assertNull(shadowOf(this.activity).getLastRequestedPermission());
    }

    @Test
    public void oneDeniedIsReportedOnceWhenTheActivityForwardsTheAnswer() {
        PermissionHelper.requestPermissions(this.activity, new String[]{CAMERA, READ_MEDIA_IMAGES, POST_NOTIFICATIONS}, this.callback);
        assertEquals(0, this.results.size());
        ShadowActivity.PermissionsRequest request = shadowOf(this.activity).getLastRequestedPermission();
        // The held CAMERA is left out, so only the two missing permissions are asked for.
        assertArrayEquals(new String[]{READ_MEDIA_IMAGES, POST_NOTIFICATIONS}, request.requestedPermissions);
        int[] answer = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        this.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answer);
        // The same answer is forwarded twice, and the second one must produce no further callback.
        this.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answer);
        // allGranted is false, and only POST_NOTIFICATIONS, the one answered DENIED, is listed;
        // the granted READ_MEDIA_IMAGES and the held CAMERA are not.
        assertEquals(List.of("false denied=[" + POST_NOTIFICATIONS + "]"), this.results);
    }

    @Test
    public void interruptedRequestReportsWhatWasAskedAsDenied() {
        PermissionHelper.requestPermissions(this.activity, new String[]{CAMERA, POST_NOTIFICATIONS}, this.callback);
        int requestCode = shadowOf(this.activity).getLastRequestedPermission().requestCode;
        // Empty arrays are what Android passes when a permission request is interrupted. The
        // helper then reports every permission it asked for as denied, here only
        // POST_NOTIFICATIONS, since CAMERA was held.
        this.activity.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        assertEquals(List.of("false denied=[" + POST_NOTIFICATIONS + "]"), this.results);
    }
}
