/*
 * Activity lifecycle listener that reports opened push notifications. Each time an activity is
 * created, it checks the launching intent for push extras and, when both a message id and a
 * provider are present, sends a push-click call to the API. All other lifecycle callbacks do
 * nothing.
 */
package com.velbeno.gifshow.push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.velbeno.gifshow.GifshowApplication;

import io.reactivex.internal.functions.Functions;

public final class PushClickTracker implements Application.ActivityLifecycleCallbacks {
  public final void onActivityStarted(Activity activity) {
  }

  public final void onActivityResumed(Activity activity) {
  }

  public final void onActivityPaused(Activity activity) {
  }

  public final void onActivityStopped(Activity activity) {
  }

  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  public final void onActivityDestroyed(Activity activity) {
  }

  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    Intent intent = activity.getIntent();
    if (intent != null && intent.hasExtra("message_id")) {
      String msgId = intent.getStringExtra("message_id");
      String provider = intent.getStringExtra("provider");
      String notificationId = intent.getStringExtra("server_key");
      // server_key may be null and is passed on unchanged; the call's result and any error are
      // both discarded by empty consumers.
      if (msgId != null && provider != null) {
        GifshowApplication.getApiService().pushClick(provider, msgId, notificationId).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
      }
    }
  }
}
