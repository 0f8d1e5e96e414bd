/*
 * Turns a PushMessage into an Android Notification, choosing the layout from the message's style.
 * Style 3 gives custom collapsed and expanded picture views, style 2 a custom small-picture view,
 * style 1 a custom text view, and any other value a standard builder with an optional big picture.
 * Images come from Fresco through loadBitmap, which blocks the calling thread until the image
 * arrives. The custom-picture builders fall back to the plain builder on any exception.
 * buildNotification then applies the same icon, priority, text, visibility and sound settings on
 * top of whichever builder was chosen.
 */
package com.velbeno.gifshow.push.process;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.velbeno.gifshow.push.message.PushMessage;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.notification.NotificationHelper;
import com.velbeno.image.DrawableFuture;
import com.velbeno.image.FrescoImages;

public final class NotificationBuilder {
    /**
     * Any failure, including an interrupted or failed image load, falls back to the plain builder,
     * so the notification loses its custom view but still shows.
     */
    private static NotificationCompat.Builder buildRemoteBuilder(Context context, PushMessage info) {
        try {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_notification_small_picture);
            remoteViews.setTextViewText(R.id.title_view, info.title);
            remoteViews.setTextViewText(R.id.push_notification_body, info.body);
            remoteViews.setImageViewBitmap(R.id.push_notification_small_picture, loadBitmap(info.smallPicture));
            NotificationCompat.Builder builder = NotificationHelper.createHighChannelBuilder();
            builder.setCustomContentView(remoteViews);
            return builder;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return buildPlainBuilder(info);
        }
    }

    /**
     * Without an image URL the builder gets no style at all. A failed image load is only logged
     * and leaves the builder unstyled, so the text notification still goes out.
     */
    private static NotificationCompat.Builder buildPlainBuilder(PushMessage info) {
        NotificationCompat.Builder builder = NotificationHelper.createHighChannelBuilder();
        if (!TextUtils.isEmpty(info.image)) {
            try {
                Bitmap bitmap = loadBitmap(info.image);
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(bitmap);
                builder.setStyle(style);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return builder;
    }

    // Expanded view shows the big image, the collapsed view the small picture.
    private static NotificationCompat.Builder buildExpandedBuilder(Context context, PushMessage info) {
        // The two bitmaps load one after the other, and if either fails, the whole custom pair is
        // abandoned for the plain builder.
        try {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_notification_big_picture);
            remoteViews.setTextViewText(R.id.title_view, info.title);
            remoteViews.setTextViewText(R.id.push_notification_body, info.body);
            remoteViews.setImageViewBitmap(R.id.push_notification_big_image, loadBitmap(info.image));
            RemoteViews minRemoteViews = new RemoteViews(context.getPackageName(), R.layout.push_notification_small_picture);
            minRemoteViews.setTextViewText(R.id.title_view, info.title);
            minRemoteViews.setTextViewText(R.id.push_notification_body, info.body);
            minRemoteViews.setImageViewBitmap(R.id.push_notification_small_picture, loadBitmap(info.smallPicture));
            NotificationCompat.Builder builder = NotificationHelper.createHighChannelBuilder();
            builder.setCustomContentView(minRemoteViews);
            builder.setCustomBigContentView(remoteViews);
            return builder;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return buildPlainBuilder(info);
        }
    }

    /**
     * Requires a non-empty messageId and throws otherwise. The id's hash serves as the
     * PendingIntent request code here and as the notification id in NotificationPoster.
     */
    static final Notification buildNotification(PushMessage info, Intent activityIntent, Context context) {
        if (TextUtils.isEmpty(info.messageId)) {
            throw new NullPointerException("push message id is empty");
        }
        PendingIntent contentIntent = null;
        if (activityIntent != null) {
            // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so a later message with the same id
            // hash updates the extras of the existing pending intent instead of reusing stale
            // ones.
            contentIntent = PendingIntent.getActivity(context, info.messageId.hashCode(), activityIntent, 134217728);
        }
        NotificationCompat.Builder builder;
        // Style values other than 1, 2 and 3, such as 0, fall through to the plain builder.
        if (info.style == 3) {
            builder = buildExpandedBuilder(context, info);
        } else if (info.style == 2) {
            builder = buildRemoteBuilder(context, info);
        } else if (info.style == 1) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_notification_text);
            remoteViews.setTextViewText(R.id.title_view, info.title);
            remoteViews.setTextViewText(R.id.push_notification_body, info.body);
            builder = NotificationHelper.createHighChannelBuilder();
            builder.setCustomContentView(remoteViews);
        } else {
            builder = buildPlainBuilder(info);
        }
        // The content intent stays null when no activity intent was passed in.
        builder.setContentIntent(contentIntent);
        // These settings apply on top of the style-specific builder, so the title and body are
        // also set as standard content text alongside any custom view.
        NotificationCompat.Builder builder2 = builder.setAutoCancel(true).setSmallIcon(R.drawable.ic_notification_v21);
        builder2.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon));
        builder = builder2.setTicker(info.title);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setCategory("msg");
        builder2 = builder.setContentTitle(info.title).setContentText(info.body);
        builder2.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // An empty vibration pattern is set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder2.setVibrate(new long[0]);
        }
        // The sound name is cut at its first dot and looked up as a raw resource, for example
        // "ding.mp3" becomes "ding". A name with no dot makes substring throw, and that exception
        // is swallowed. A missing resource also leaves resID at 0, which selects the default
        // sound.
        if (!TextUtils.isEmpty(info.sound)) {
            int resID = 0;
            try {
                resID = context.getResources().getIdentifier(info.sound.substring(0, info.sound.indexOf(".")), "raw", context.getPackageName());
            } catch (Exception e) {
            }
            if (resID == 0) {
                builder2.setDefaults(Notification.DEFAULT_SOUND);
            } else {
                builder2.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + resID));
            }
        }
        return builder2.build();
    }

    /**
     * Blocks until the Fresco fetch delivers a drawable, and converts a non-bitmap drawable
     * through BitmapUtil. InterruptedException propagates to the callers, which catch Exception
     * and fall back.
     */
    private static Bitmap loadBitmap(String url) throws InterruptedException {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        DrawableFuture future = DrawableFuture.create();
        FrescoImages.fetchDrawable(imageRequest, future);
        Drawable draw = future.awaitDrawable();
        if (draw instanceof BitmapDrawable) {
            return ((BitmapDrawable) draw).getBitmap();
        }
        return BitmapUtil.drawableToBitmap(draw);
    }
}
