/*
 * Decides whether to show a rate-the-app dialog from counters and time stamps kept in
 * AppPreferences, and opens an app-store listing when the user accepts. Each shown prompt stores
 * its time and increments a popup counter, and a prompt needs that counter below three and a week
 * since the last one. A static flag stops a second prompt while one is up; either button clears
 * it, and the negative button re-arms the prompt and zeroes the startup count.
 */
package com.velbeno.gifshow.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.widget.alert.AlertDialog;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.NetworkUtils;

public final class RatingPrompt {

  public static void showRatingPrompt(final GifshowActivity activity) {
    long now = System.currentTimeMillis();
    // Every condition must hold: no prompt already up, a token present, the prompt enabled, at
    // least one engagement threshold met (e.g. 7 watched videos or 3 likes), fewer than three
    // earlier popups, a week since the last, a non-negative startup count, and the app in the
    // foreground.
    boolean allow = !promptShown
        && GifshowApplication.entityInfo.hasToken()
        && AppPreferences.isRateMePrompt()
        && (AppPreferences.getRatePostCondition() >= 2
        || AppPreferences.getWatchedVideoCount() >= 7 || AppPreferences.getLikeVideoCount() >= 3)
        && AppPreferences.getRatePopupCondition() < 3
        && AppPreferences.getRateConditionLastTime() + promptIntervalMillis <= System.currentTimeMillis()
        && AppPreferences.getRatingNeedStartupCount() >= 0
        && NetworkUtils.isAppInForeground(activity);
    if (allow) {
      // Time and counter are stored before the dialog is built, so the interval and the limit
      // count from this attempt.
      AppPreferences.setRateConditionLastTime(System.currentTimeMillis());
      AppPreferences.setRatePopupCondition(
          AppPreferences.getRatePopupCondition() + 1);

      AlertDialog.AlertDialogBuilder builder = DialogUtil.createBuilder(activity);
      builder.customView = null;
      builder.layoutRes = R.layout.rate_dialog;
      builder.cancelable = false;
      builder.setTitle(R.string.rate_good)
          .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
              promptShown = false;
              // Accepting turns the prompt off through the preference.
              AppPreferences.setRateMePrompt(false);
              openAppStore(activity);
            }
          }).setNegativeButton(R.string.feedback_android, new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
          promptShown = false;
          resetPromptState();
        }
      }).show();
      // Set after show so further calls are refused until a button handler clears it.
      promptShown = true;
    }
  }

  /**
   * Prefers the store named in the pre-install metadata when that store app is installed, then a
   * second installed store app, then a web listing URL; only ActivityNotFoundException is caught.
   */
  public static void openAppStore(Context context) {
    try {
      if (StringUtils.isEqual(getPreInstallName(context), "huawei")
          && NetworkUtils.isAppInstalled(context, "com.huawei.appmarket")) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + GifshowApplication.getInstance().getPackageName()));
        intent.setPackage("com.huawei.appmarket");
        context.startActivity(intent);
      } else if (NetworkUtils.isAppInstalled(context, "com.android.vending")) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + GifshowApplication.getInstance().getPackageName()));
        intent.setPackage("com.android.vending");
        context.startActivity(intent);
      } else {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=com.kwai.mercury")));
      }
    } catch (ActivityNotFoundException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  static boolean promptShown = false;
  /**
   * 604,800,000 ms is seven days.
   */
  static long promptIntervalMillis = 604800000L;

  /**
   * Returns a manifest meta-data string; a missing meta-data bundle or any other failure gives the
   * empty string, while a missing key gives null.
   */
  private static String getPreInstallName(Context context) {
    String preinstall = "";
    try {
      preinstall = context.getPackageManager().getApplicationInfo(context.getPackageName(),
          PackageManager.GET_META_DATA).metaData.getString("AF_PRE_INSTALL_NAME");
    } catch (Throwable t) {
      ThrowableExtension.printStackTrace(t);
    }
    return preinstall;
  }

  /**
   * Called from the negative button: zeroes the startup count and re-enables the prompt.
   */
  static void resetPromptState() {
    AppPreferences.setStartup(0);
    AppPreferences.setRateMePrompt(true);
  }
}
