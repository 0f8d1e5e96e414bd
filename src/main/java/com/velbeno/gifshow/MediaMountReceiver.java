/*
 * Re-creates the app directories whenever external storage changes state, and records each
 * broadcast as a logged event. createIntentFilter builds the filter a caller registers this
 * receiver with, and onReceive then runs for each matching broadcast.
 */
package com.velbeno.gifshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.velbeno.gifshow.init.module.AppDirInitModule;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.utility.Log;

public final class MediaMountReceiver extends BroadcastReceiver {
  public static IntentFilter createIntentFilter() {
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
    intentFilter.setPriority(1000);
    intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
    intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
    intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
    // Media broadcasts carry the volume path as a file URI, so without this data scheme none of
    // the actions above would match.
    intentFilter.addDataScheme("file");
    return intentFilter;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent == null) {
      Log.e("SDCardBroadcastReceiver", "SDCardBroadcastReceiver intent is empty");
      return;
    }
    String act = intent.getAction();
    if (TextUtils.isEmpty(act)) {
      Log.e("SDCardBroadcastReceiver", "SDCardBroadcastReceiver action is empty");
    } else {
      Log.info("SDCardBroadcastReceiver", act);
      // Failures while rebuilding the directories are swallowed so the state change below is still
      // logged.
      try {
        AppDirInitModule.initDirs(context);
      } catch (Exception e) {
      }
    }
    // Also reached when the action is empty, so the event is logged with that null or empty value.
    ErrorLogger.logEvent("sdcardstatechange", act);
  }
}
