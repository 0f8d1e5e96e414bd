/*
 * Creates two lifecycle listeners at app start, registers each with the App singleton for both
 * component callbacks and activity lifecycle callbacks, and keeps them in static fields so any
 * code can reach them through the static getters.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ActivityLifecycleTracker;
import com.velbeno.gifshow.activity.AppLifecycleCallbacks;
import com.velbeno.gifshow.init.InitModule;

public class ActivityContextInitModule extends InitModule {

  private static ActivityLifecycleTracker activityCallbacks;
  private static AppLifecycleCallbacks activityContext;

  @Override
  public final void onAppCreate(App app) {
    activityCallbacks = new ActivityLifecycleTracker();
    // Each object is registered twice, once for component events such as configuration changes and
    // low memory and once for activity lifecycle events, so a single object hears both.
    App.getInstance().registerComponentCallbacks(
        activityCallbacks);
    App.getInstance().registerActivityLifecycleCallbacks(
        activityCallbacks);
    // The current activity, foreground state and the foreground/background events.
    activityContext = new AppLifecycleCallbacks();
    App.getInstance().registerComponentCallbacks(activityContext);
    App.getInstance().registerActivityLifecycleCallbacks(activityContext);
  }

  /**
   * Like getActivityContext, this returns null until onAppCreate has run.
   */
  public static ActivityLifecycleTracker getActivityCallbacks() {
    return activityCallbacks;
  }

  /**
   * Returns null until onAppCreate has run.
   */
  public static AppLifecycleCallbacks getActivityContext() {
    return activityContext;
  }
}
