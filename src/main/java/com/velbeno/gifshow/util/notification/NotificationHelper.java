/*
 * Opens the app's system settings page and creates NotificationCompat builders bound to
 * notification channels. Each builder method derives a channel id from the name resource. On API
 * 26 and later it creates that channel only if the system has none with that id, then returns a
 * builder for the id. The four public builder methods use the application instance as context and
 * differ only in name resource and importance.
 */
package com.velbeno.gifshow.util.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;

public final class NotificationHelper {
  public static void openAppNotificationSettings(Context context) {
    Intent intent = new Intent();
    // From API 9 the app details screen is opened by action with a package URI. Older versions
    // name the settings activity directly and pass the package name as an extra.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", context.getPackageName(), null));
    } else {
      intent.setAction("android.intent.action.VIEW");
      intent.setClassName("com.android.settings",
          "com.android.settings.InstalledAppDetails");
      intent.putExtra("com.android.settings.ApplicationPkgName",
          context.getPackageName());
    }
    // Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static NotificationCompat.Builder createDefaultChannelBuilder() {
    return createChannelBuilder(GifshowApplication.getInstance(), R.string.notification_channel_default, 2);
  }

  public static NotificationCompat.Builder createNormalChannelBuilder() {
    return createChannelBuilder(GifshowApplication.getInstance(), R.string.notification_channel_normal, 2);
  }

  public static NotificationCompat.Builder createHighChannelBuilder() {
    // High passes importance 4 and the other three pass 2; the value goes unchanged into
    // NotificationChannel.
    return createChannelBuilder(GifshowApplication.getInstance(), R.string.notification_channel_high, 4);
  }

  public static NotificationCompat.Builder createLowChannelBuilder() {
    return createChannelBuilder(GifshowApplication.getInstance(), R.string.notification_channel_low, 2);
  }

  private static NotificationCompat.Builder createChannelBuilder(Context context, int nameRes,
      int importance) {
    String channelId = getChannelId(context, nameRes);
    NotificationManager manager;
    // Below API 26 there are no channels, so only the builder carrying the id is returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      manager = (NotificationManager) context.getSystemService("notification");
      // The channel is created once per id, and later calls find it and skip creation. A null
      // manager also skips creation but still returns a builder.
      if (manager != null && manager.getNotificationChannel(channelId) == null) {
        manager.createNotificationChannel(buildChannel(context, channelId, nameRes, importance));
      }
    }

    return new NotificationCompat.Builder(context, channelId);
  }

  /**
   * Only builds the channel object, without registering it, and returns null when the id already
   * exists, so registration is left to the caller. getNotificationChannel and NotificationChannel
   * exist only from API 26, so callers must check the version first.
   */
  public static NotificationChannel createChannelIfAbsent(Context context, int nameRes,
      int importance, NotificationManager notificationManager) {
    String channelId = getChannelId(context, nameRes);
    if (notificationManager.getNotificationChannel(channelId) == null) {
      return buildChannel(context, channelId, nameRes, importance);
    }

    return null;
  }

  private static NotificationChannel buildChannel(Context context, String channelId, int nameRes, int importance) {
    // The visible name is the localized string while the id is the resource entry name, so the id
    // stays the same across languages.
    CharSequence channelName = context.getString(nameRes);
    return new NotificationChannel(channelId, channelName, importance);
  }

  // The channel id is the resource entry name of the channel's name string
  private static String getChannelId(Context context, int nameRes) {
    return context.getResources().getResourceEntryName(nameRes);
  }
}
