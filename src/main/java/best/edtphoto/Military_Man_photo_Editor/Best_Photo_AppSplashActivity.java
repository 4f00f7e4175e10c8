package best.edtphoto.Military_Man_photo_Editor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * The launcher: schedules the daily reminder, opens the first screen and closes.
 */
public class Best_Photo_AppSplashActivity extends Activity {
    /**
     * True from the splash until the first screen moves on; the first screen shows no
     * interstitial while it is set.
     */
    public static boolean splashFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashFinished = true;
        scheduleReminder();
        startActivity(new Intent(this, Best_Photo_AppFirstActivity.class));
        finish();
    }

    private void scheduleReminder() {
        Intent intent = new Intent(this, Best_Photo_NotificationUtils.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
