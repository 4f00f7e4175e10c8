package app.styleids;

import android.app.NotificationChannel;

/**
 * Builds the notification channel the reminder is posted on.
 */
public class ChannelHelper {
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
