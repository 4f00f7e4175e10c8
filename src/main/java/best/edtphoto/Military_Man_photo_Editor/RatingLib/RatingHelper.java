package best.edtphoto.Military_Man_photo_Editor.RatingLib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * Shows the rate dialog from a layout of the caller's: its rate button opens the store page of the
 * running package, and its later button closes the dialog (rating) or leaves the app (exit).
 */
public class RatingHelper {

    /**
     * themeResId 0 takes the default dialog theme; screenName names the calling screen in the log.
     */
    public static void showRatingDialog(Activity activity, int layoutResId, int themeResId, int laterId, int rateId, String screenName) {
        showDialog(activity, layoutResId, themeResId, laterId, rateId, screenName, false);
    }

    public static void showExitDialog(Activity activity, int layoutResId, int themeResId, int laterId, int rateId, String screenName) {
        showDialog(activity, layoutResId, themeResId, laterId, rateId, screenName, true);
    }

    private static void showDialog(Activity activity, int layoutResId, int themeResId, int laterId, int rateId, String screenName, boolean exit) {
        Dialog dialog = new Dialog(activity, themeResId);
        dialog.setContentView(layoutResId);
        dialog.findViewById(rateId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.i(screenName, "rate");
                openStorePage(activity);
            }
        });
        dialog.findViewById(laterId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (exit) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    static void openStorePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
