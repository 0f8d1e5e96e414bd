/*
 * Decides when to ask the user to turn on notifications and shows the request dialog.
 * promptEnableNotification checks notification state and the stored prompt history off the main
 * thread, then shows the dialog on the main thread. showNotificationDialog shows the dialog and
 * appends the current time to a JSON array of prompt times kept in AppPreferences.
 * shouldShowNotificationPrompt reads that array with the push config's count limit and interval,
 * so both sides rely on the array's oldest-first order.
 */
package com.velbeno.gifshow.util.notification;

import android.support.v4.app.NotificationManagerCompat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.dialog.KwaiDesignIconDialog;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.StringUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public final class NotificationPrompter {
  public static final long dayMillis;
  public static final long weekMillis = TimeUnit.DAYS.toMillis(7L);

  static {
    dayMillis = TimeUnit.DAYS.toMillis(1);
  }

  public static void promptEnableNotification(final GifshowActivity activity) {
    // Errors from the check go to an empty consumer, so a failure shows no dialog.
    Observable.fromCallable(new Callable<Boolean>() {
      @Override
      public final Boolean call() {
        // Runs on the IO scheduler because it reads preferences; it is true only when
        // notifications are off and the history allows another prompt.
        return !NotificationManagerCompat.from(activity).areNotificationsEnabled()
            && shouldShowNotificationPrompt();
      }
    }).subscribeOn(RxSchedulers.ioScheduler).observeOn(RxSchedulers.mainScheduler).subscribe(new Consumer<Boolean>() {
      @Override
      public final void accept(Boolean shouldPrompt) {
        // The activity may have finished while the check ran in the background.
        if (activity == null || activity.isFinishing() || !shouldPrompt) {
          return;
        }
        showNotificationDialog(activity, R.string.notification_prompt_title, R.string.notification_prompt_message);
      }
    }, Functions.emptyConsumer());
  }

  public static void showNotificationDialog(final GifshowActivity activity, int titleRes,
      int descriptionRes) {
    KwaiDesignIconDialog.Builder builder =
        new KwaiDesignIconDialog.Builder(GifshowApplication.getInstance());
    builder.iconDrawable = activity.getResources().getDrawable(R.drawable.notification_prompt_icon);
    builder.setTitle(titleRes)
        .setMessage(descriptionRes)
        .setPositiveButton(R.string.notification_prompt_turn_on, new KwaiDesignIconDialog.ButtonClickListener() {
          @Override
          public final void onClick(KwaiDesignIconDialog dialog) {
            NotificationHelper.openAppNotificationSettings(activity);
          }
        })
        .setNegativeButton(R.string.notification_prompt_not_now, new KwaiDesignIconDialog.ButtonClickListener() {
          @Override
          public final void onClick(KwaiDesignIconDialog dialog) {
          }
        })
        .build()
        .show(activity.getSupportFragmentManager(), "NotificationDialog");
    // Without a push config at most 3 times are kept; otherwise the config's maxPromptCount sets
    // the cap.
    int maxCount = 3;
    if (AppPreferences.getPushConfig() != null) {
      maxCount = AppPreferences.getPushConfig().maxPromptCount;
    }
    String promptTime = AppPreferences.getPushNotificationGuideTime();
    Object guideTimes = new JSONArray();
    try {
      // Keep the recorded prompt times, dropping the oldest ones once the limit is reached
      if (!StringUtils.isEmpty(promptTime)) {
        final JSONArray promptJsonArray = new JSONArray(promptTime);
        int startIndex = 0;
        int limitReached;
        if (promptJsonArray.length() >= maxCount) {
          limitReached = 1;
        } else {
          limitReached = 0;
        }
        if (limitReached != 0) {
          // Keeps the newest maxCount - 1 entries so that appending now leaves exactly maxCount.
          // With maxCount 3 and five stored times, startIndex is 5 - 3 + 1 = 3, keeping entries 3
          // and 4, and then now is added.
          startIndex = promptJsonArray.length() - maxCount + 1;
        }
        for (int j = startIndex; j < promptJsonArray.length(); j++) {
          ((JSONArray) guideTimes).put(promptJsonArray.get(j));
        }
      }
      ((JSONArray) guideTimes).put(System.currentTimeMillis());
      AppPreferences.setPushNotificationGuideTime(guideTimes.toString());
      return;
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  public static boolean shouldShowNotificationPrompt() {
    // Without a push config the prompt is never shown.
    if (AppPreferences.getPushConfig() == null) {
      return false;
    }

    int maxCount = AppPreferences.getPushConfig().maxPromptCount;
    String promptTime = AppPreferences.getPushNotificationGuideTime();
    long intervalMillis;
    if (AppPreferences.getPushConfig() != null) {
      // The interval is converted from seconds to milliseconds in long arithmetic.
      intervalMillis = AppPreferences.getPushConfig().promptIntervalSeconds * 1000L;
    } else {
      intervalMillis = dayMillis;
    }
    try {
      if (StringUtils.isEmpty(promptTime)) {
        // With no recorded prompt, the first prompt is allowed.
        return true;
      }

      // Prompt only when the last prompt is older than the interval and the weekly limit is not hit
      JSONArray promptJsonArray = new JSONArray(promptTime);
      // The first entry is the oldest prompt and the last is the newest, as written by
      // showNotificationDialog; optLong gives 0 for an index it cannot read.
      long oldestTime = promptJsonArray.optLong(0);
      long latestTime = promptJsonArray.optLong(promptJsonArray.length() - 1);
      long now = System.currentTimeMillis();
      boolean isInInterval;
      boolean isLimitReached;
      if (now - latestTime < intervalMillis) {
        isInInterval = true;
      } else {
        isInInterval = false;
      }
      // With maxCount 3, an interval of one day and prompts 6, 3 and 2 days ago, the latest is
      // outside the interval, but three entries with the oldest under a week block the prompt. A
      // day later the oldest is 7 days old and the prompt is allowed.
      if (promptJsonArray.length() >= maxCount && now - oldestTime < weekMillis) {
        isLimitReached = true;
      } else {
        isLimitReached = false;
      }
      return !isInInterval && !isLimitReached;
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return false;
  }
}
