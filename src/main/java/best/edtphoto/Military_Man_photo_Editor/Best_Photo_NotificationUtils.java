/*
 * Posts a high-priority reminder notification that opens the app's first screen when tapped. A
 * "stopendate" preference that is set to anything other than "no" suppresses one delivery: it is
 * reset to "no" and nothing is shown that time. The channel is created on Android 8 and later
 * before the notification is built.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.styleids.ChannelHelper;

import java.util.Random;

public class Best_Photo_NotificationUtils extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent arg1) {

		SharedPreferences pref;
		SharedPreferences.Editor editor;
		pref = context.getSharedPreferences("dialogpref", Context.MODE_PRIVATE);
		editor = pref.edit();

		String stopappdate = pref.getString("stopendate", "no");
		// A missing key reads as "no", so the notification is posted unless a suppression value
		// was stored.
		if (!stopappdate.equalsIgnoreCase("no")) {
			editor.putString("stopendate", "no");
			editor.commit();
		}
		else {

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent notificationIntent = new Intent(context, Best_Photo_AppFirstActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = null;
			// Android 12 and later require an explicit mutability flag on a PendingIntent. Older
			// versions use only the update flag.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
				contentIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
			} else {
				contentIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}

			// A random ID makes each notification a separate entry, so a new one normally does not
			// replace an earlier unread one.
			int code = new Random().nextInt();

			Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			String CHANNEL_ID = "default";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

				CharSequence name = "Channel name";
				String description = "Channel description";
				int importance = NotificationManager.IMPORTANCE_HIGH;
				NotificationChannel mChannel = ChannelHelper.createChannel(CHANNEL_ID, name, importance);
				mChannel.setDescription(description);
				// Creating a channel with an existing ID does not reset the user's settings for
				// it, so calling this on each broadcast is allowed.
				notificationManager.createNotificationChannel(mChannel);
			}
			NotificationCompat.Builder ncomp = new NotificationCompat.Builder(context,
					CHANNEL_ID);
			ncomp.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
			ncomp.setSmallIcon(R.drawable.military_suit);
			ncomp.setStyle(new NotificationCompat.BigTextStyle());
			ncomp.setContentTitle(context.getResources().getString(R.string.app_name));
			ncomp.setContentText("Edit your photo using "
							+ context.getResources().getString(R.string.app_name)
							+ " Editor, Click to start");
			ncomp.setSound(alarmSound);
			ncomp.setPriority(NotificationCompat.PRIORITY_HIGH);
			ncomp.setAutoCancel(true);
			ncomp.setWhen(System.currentTimeMillis());

			ncomp.setContentIntent(contentIntent);
			Notification notification = ncomp.build();
			notificationManager.notify(code, notification);
		}
	}

}
