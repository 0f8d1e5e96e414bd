package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.init.AppInitTask;

import io.reactivex.internal.schedulers.SchedulerPoolFactory;

/**
 * RxJava's scheduler pools keep a purge thread that wakes every second. It is stopped while the
 * app is in the background and started again when the app comes back to the foreground.
 */
public class SchedulerPoolFactoryHelperInitManager extends AppInitTask {
  @Override
  public void onAppExit() {
    SchedulerPoolFactory.shutdown();
  }

  @Override
  public void onLogin() {
    SchedulerPoolFactory.start();
  }
}
