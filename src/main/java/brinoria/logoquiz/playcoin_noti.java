/*
 * Posts a fixed reminder notification whenever this receiver gets a broadcast. onReceive saves the
 * context that expandNoti needs, then expandNoti builds the notice from a custom layout.
 * expandNoti also stores false under "alrem_set" and posts the notice under id 9. A later
 * broadcast therefore replaces an earlier notice instead of adding a new one.
 */
package brinoria.logoquiz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

public class playcoin_noti extends BroadcastReceiver
{
	Intent intent;
	Context context;
	SharedPreference sp = new SharedPreference();

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		expandNoti();


	}

	public void expandNoti(){

		RemoteViews contentView ;
		int NOTIFY_ME_ID=9;

		RemoteViews bigContentView;

		int icon = R.drawable.notification_logo;

		String title = "Its time to solve the logo puzzle !!";

		long when = System.currentTimeMillis();
		final Notification notification;
		notification = new Notification(icon, title, when);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		contentView = new RemoteViews(context.getPackageName(), R.layout.play_coin_noti);

		// From API 16 on, the same layout is also set as the expanded view, so the notice looks
		// the same when pulled open.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			bigContentView = new RemoteViews(context.getPackageName(), R.layout.play_coin_noti);
			notification.bigContentView = bigContentView;
		}

		notification.contentView = contentView;
		sp.putBoolean(context, "alrem_set", false);
		// The extra lets listOflevels see that it was opened from this notification.
		intent= new Intent(context, listOflevels.class);
		intent.putExtra("playcoin_noti", "playcoin_noti");

		// If listOflevels is already in the task, the activities above it are closed instead of a
		// second copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 9, intent, 9);

		notification.contentIntent = pendingIntent;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			notification.priority |= Notification.PRIORITY_MAX;
		}
		// Auto-cancel removes the notice once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		mNotificationManager.notify(NOTIFY_ME_ID, notification);

	}
}
