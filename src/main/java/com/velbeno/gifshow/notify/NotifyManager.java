package com.velbeno.gifshow.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.util.notification.NotificationHelper;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.async.BaseTask;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.internal.functions.Functions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NotifyManager {
	private static final NotifyManager INSTANCE = new NotifyManager();

	private final Map<NotifyType, NotifyMessage> messages = new HashMap<>();

	private NotifyManager() {
	}

	public static NotifyManager getInstance() {
		return INSTANCE;
	}

	public final synchronized void addMessage(NotifyMessage message) {
		// private messages are handled again even when unchanged
		if (!message.equals(messages.get(message.type)) || message.type == NotifyType.NEW_PRIVATE_MESSAGE) {
			if (message.count > 0) {
				messages.put(message.type, message);
				EventBus.getDefault().post(new NotifyEvent(message, 1));
				switch (message.type) {
					case NEW_REPLY:
						AppUtils.runOnMainThread(new NotifyRunnable(this, message));
						break;
					case NEW_PRIVATE_MESSAGE: {
						AppUtils.runOnMainThread(new BaseTask() {
							@Override
							public final void doRun() {
								NotificationManager manager = (NotificationManager) GifshowApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
								if (manager == null) {
									return;
								}

								String message_text = getFormattedString(R.string.new_message_tip, message.count);
								Intent pendingIntent = new Intent(GifshowApplication.getInstance(), NewHomeActivity.class)
										.setData(Uri.parse("ks://reminder/message"));
								pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

								NotificationCompat.Builder builder = NotificationHelper.createDefaultChannelBuilder();
								builder.setContentIntent(PendingIntent.getActivity(GifshowApplication.getInstance(), 0,
										pendingIntent, 0));
								builder = builder.setAutoCancel(true);
								builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.push_icon));
								manager.notify(R.string.new_message_tip, builder
										.setSmallIcon(R.drawable.ic_notification_v21)
										.setContentText(message_text).setTicker(message_text)
										.setContentTitle(getString(R.string.app_name))
										.setWhen(System.currentTimeMillis()).build());

							}
						});
						break;
					}
					default:
						break;
				}
			} else {
				dismiss(message.type);
			}
		}
	}

	private static void cancelNotification(int id) {
		AppUtils.runOnMainThread(() -> {
			NotificationManager manager = (NotificationManager) GifshowApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			if (manager == null) {
				return;
			}
			manager.cancel(id);
		});
	}

	public final synchronized void addMessages(List<NotifyMessage> messages) {
		if (messages.isEmpty()) {
			return;
		}

		int count = 0;

		for (NotifyMessage message : messages) {
			switch (message.type) {
				case NEW_REPLY:
				case NEW_LIKE:
				case NEW_COMMENT:
				case NEW_FRIEND:
					count += message.count;
					break;
			}
			addMessage(message);
		}

		addMessage(new NotifyMessage(NotifyType.NEW_NOTICE, count));
	}

	static String getString(int resId) {
		return GifshowApplication.getInstance().getResources().getString(resId);
	}

	static String getFormattedString(int resId, Object... args) {
		return GifshowApplication.getInstance().getResources().getString(resId, args);
	}

	static Resources getResources() {
		return GifshowApplication.getInstance().getResources();
	}

	public final synchronized void dismiss(NotifyType type) {
		if (messages.containsKey(type)) {
			NotifyMessage message = messages.remove(type);

			switch (type) {
				case NEW_PRIVATE_MESSAGE:
					cancelNotification(R.string.new_message_tip);
					break;
				case NEW_MESSAGE:
					cancelNotification(R.string.new_message_tip);
					break;

				case NEW_ACCOUNT_PROTECT:
					GifshowApplication.getApiService().dotReport("accountProtectShowBadge").subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
					break;
				case NEW_ACCOUNT_PROTECT_DIALOG:
					GifshowApplication.getApiService().dotReport("showAccountProtectAlert").subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
					messages.remove(NotifyType.NEW_ACCOUNT_PROTECT);
					break;
				case NEW_FEEDBACK:
					GifshowApplication.getApiService().dotReport("feedbackShowBadge").subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
					break;
				case NEW_COMMENT:
					cancelNotification(R.string.new_comment_tip);
					break;
				case NEW_LAB_CONFIG:
					GifshowApplication.getApiService().dotReport("haveNewExperiment").subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
					messages.remove(NotifyType.NEW_LAB_CONFIG);
					break;
				case NEW_NOTICE:
					messages.remove(NotifyType.NEW_LIKE);
					messages.remove(NotifyType.NEW_COMMENT);
					messages.remove(NotifyType.NEW_FRIEND);
					messages.remove(NotifyType.NEW_REPLY);
					messages.remove(NotifyType.NEW_FOLLOW_REQUEST);
					break;
				default:
					break;
			}

			EventBus.getDefault().post(new NotifyEvent(message, 2));
		}
	}

	public final synchronized void remove(NotifyType type) {
		messages.remove(type);
	}

	public final synchronized boolean hasMessage(NotifyType type) {
		return messages.get(type) != null;
	}

	public final synchronized int getCount(NotifyType type) {
		if (type == NotifyType.NEW_NOTICE) {
			return getTotalCount();
		}
		return messages.get(type) == null ? 0 : messages.get(type).count;
	}

	public final synchronized int getTotalCount() {
		return getCount(NotifyType.NEW_LIKE) + getCount(NotifyType.NEW_COMMENT)
				+ getCount(NotifyType.NEW_REPLY) + getCount(NotifyType.NEW_FRIEND)
				+ getCount(NotifyType.NEW_FOLLOW_REQUEST);
	}

	public final synchronized void clearAll() {
		messages.clear();
		EventBus.getDefault().post(new NotifyEvent(new NotifyMessage(NotifyType.NEW_ALL, 0), 2));
	}
}
