/*
 * Sorts the permissions into held and missing; when none are missing the callback runs at once,
 * otherwise the callback and both lists wait in a static map under a new request code while only
 * the missing ones are asked for. The activity's onRequestPermissionsResult must call this class's
 * method of that name, which removes the entry, moves newly granted names across and runs the
 * callback.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for a set of permissions and reports the outcome once: at once when all are already held,
 * otherwise when the activity forwards onRequestPermissionsResult.
 */
public class PermissionHelper {
    /**
     * Keyed by request code; an entry lives from the system request until its result is forwarded,
     * and a result with an unknown code is ignored.
     */
    private static final Map<Integer, PendingRequest> pending = new HashMap<>();
    private static int nextRequestCode = 200;

    public interface PermissionCallback {
        void onResult(boolean allGranted, int requestCode, List<String> grantedList, List<String> deniedList);
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // Taken even when nothing needs asking, so the immediate callback also gets its own code.
        int requestCode = nextRequestCode++;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onResult(true, requestCode, granted, denied);
            return;
        }
        pending.put(requestCode, new PendingRequest(callback, granted, denied));
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PendingRequest request = pending.remove(requestCode);
        if (request == null) {
            return;
        }
        // An interrupted request answers with empty arrays: what was asked for stays denied.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // remove is true only for a name still in denied, so a name granted twice or never
            // asked for is not added to granted.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED && request.denied.remove(permissions[i])) {
                request.granted.add(permissions[i]);
            }
        }
        request.callback.onResult(request.denied.isEmpty(), requestCode, request.granted, request.denied);
    }

    private static class PendingRequest {
        final PermissionCallback callback;
        final List<String> granted;
        final List<String> denied;

        PendingRequest(PermissionCallback callback, List<String> granted, List<String> denied) {
            this.callback = callback;
            this.granted = granted;
            this.denied = denied;
        }
    }
}
