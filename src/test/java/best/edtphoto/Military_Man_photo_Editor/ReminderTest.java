/*
 * Launches the splash activity, finds the repeating alarm it scheduled and fires that alarm's
 * PendingIntent by hand to act as each daily delivery. Each delivery is expected to post a
 * notification, unless the dialogpref key stopendate is "yes". In that case the delivery posts
 * nothing and sets the key back to "no", so only that one delivery is skipped.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/**
 * The daily reminder the splash schedules: each delivery posts a notification unless one skip is set.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** Sends the alarm's broadcast as the system does when it goes off. */
    private static void deliver(ShadowAlarmManager.ScheduledAlarm alarm) throws PendingIntent.CanceledException {
        alarm.operation.send();
        // send() delivers the broadcast, and idling the main looper runs the receiver before the
        // notifications are counted.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void splashAlarmPostsReminderOnDefaultChannelAndSkipsOnceWhenAsked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Best_Photo_AppSplashActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm repeats once a day, and its PendingIntent targets the
        // Best_Photo_NotificationUtils component.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(Best_Photo_NotificationUtils.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        deliver(alarm);
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("default", posted.get(0).getChannelId());
        assertEquals("Edit your photo using Suit Photo Editor, Click to start",
                posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        SharedPreferences pref = app.getSharedPreferences("dialogpref", 0);
        pref.edit().putString("stopendate", "yes").commit();
        deliver(alarm);
        // The count is still 1, so the skipped delivery posted nothing, and the key was reset to
        // "no".
        assertEquals(1, notifications.size());
        assertEquals("no", pref.getString("stopendate", null));

        deliver(alarm);
        // With the key reset, the third delivery posts again.
        assertEquals(2, notifications.size());
    }
}
