/*
 * Rx consumer that posts a finished notification under the hash of the message id. It cancels any
 * notification with that id first, so a repeated message replaces the earlier one instead of
 * stacking. When the system returns no NotificationManager, nothing is posted.
 */
package com.velbeno.gifshow.push.process;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.velbeno.gifshow.push.message.PushMessage;

import io.reactivex.functions.Consumer;

final class NotificationPoster implements Consumer<Notification> {
    private final Context context;
    private final PushMessage message;

    NotificationPoster(Context context, PushMessage pushMessage) {
        this.context = context;
        this.message = pushMessage;
    }

    @Override
    public final void accept(Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService("notification");
        int notifyId = message.messageId.hashCode();
        if (manager != null) {
            manager.cancel(notifyId);
            manager.notify(notifyId, notification);
        }
    }
}
