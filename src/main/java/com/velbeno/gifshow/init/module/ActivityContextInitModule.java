package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ActivityLifecycleTracker;
import com.velbeno.gifshow.init.InitModule;

public class ActivityContextInitModule extends InitModule {

  private static ActivityLifecycleTracker activityCallbacks;

  @Override
  public final void onAppCreate(App app) {
    activityCallbacks = new ActivityLifecycleTracker();
    App.getInstance().registerComponentCallbacks(
        activityCallbacks);
    App.getInstance().registerActivityLifecycleCallbacks(
        activityCallbacks);
  }

  /**
   * Returns null until onAppCreate has run. The same tracker receives both component callbacks and
   * activity lifecycle callbacks.
   */
  public static ActivityLifecycleTracker getActivityCallbacks() {
    return activityCallbacks;
  }
}
