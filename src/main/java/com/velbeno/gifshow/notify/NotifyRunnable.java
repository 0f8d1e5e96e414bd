/*
 * Posts a single system notification whose text is built from the message's count. Tapping it
 * opens the home activity on a reminder URI in a fresh task. Instances are built with a manager
 * and a message and run as a Runnable. Resources and strings come through NotifyManager's static
 * helpers.
 */
package com.velbeno.gifshow.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.util.notification.NotificationHelper;

final class NotifyRunnable implements Runnable {
	private final NotifyManager manager;
	private final NotifyMessage message;

	@Override
	public final void run() {
		NotifyMessage message = this.message;
		NotificationManager manager = (NotificationManager) GifshowApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// Without a notification service nothing is posted and the message is dropped.
		if (manager == null) {
			return;
		}

		Notification notification;

		String message_text = NotifyManager.getFormattedString(R.string.new_comment_tip, message.count);
		Intent pendingIntent = new Intent(GifshowApplication.getInstance(), NewHomeActivity.class)
				.setData(Uri.parse("ks://reminder/notice"));
		// NEW_TASK lets the activity start from the application context, and CLEAR_TASK with it
		// replaces any existing task stack.
		pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		NotificationCompat.Builder builder = NotificationHelper.createDefaultChannelBuilder();
		// Request code 0 with flags 0 lets the system hand back an existing matching PendingIntent
		// instead of a new one.
		builder.setContentIntent(PendingIntent.getActivity(GifshowApplication.getInstance(), 0,
				pendingIntent, 0));
		builder = builder.setAutoCancel(true);
		builder.setLargeIcon(BitmapFactory.decodeResource(NotifyManager.getResources(), R.drawable.push_icon));
		notification = builder
				.setSmallIcon(R.drawable.ic_notification_v21)
				.setContentText(message_text).setTicker(message_text)
				.setContentTitle(NotifyManager.getString(R.string.app_name))
				.setWhen(System.currentTimeMillis()).build();

		// Auto-cancel is also set on the built notification's flags, alongside setAutoCancel on
		// the builder.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The string resource ID doubles as the notification ID, so each post replaces the
		// previous one instead of stacking.
		manager.notify(R.string.new_comment_tip, notification);
	}

	NotifyRunnable(NotifyManager manager, NotifyMessage message) {
		this.manager = manager;
		this.message = message;
	}
}
