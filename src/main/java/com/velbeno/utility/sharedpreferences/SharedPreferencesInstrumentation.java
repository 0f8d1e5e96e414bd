/*
 * Wraps the Instrumentation the process already had and forwards every overridden call to it
 * unchanged, so an instance behaves exactly like the wrapped one until a subclass overrides a
 * method. The wrapped instance is read once, when the object is constructed, from the current
 * ActivityThread. After that every lifecycle, context, start and finish call goes straight to it,
 * and the class keeps no state of its own.
 */
package com.velbeno.utility.sharedpreferences;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;

/**
 * The instrumentation the app installs in its ActivityThread (LazyLoadDexInitModule). It takes the
 * place of the one the process had and hands every activity and application call on to it, so
 * subclasses change only what they override (LazyLoadActivityFactory: which activity is made).
 */
public class SharedPreferencesInstrumentation extends Instrumentation {
  /**
   * Read during construction, so it is whatever instrumentation the ActivityThread holds at that
   * moment. Build the object before it is installed in place of that one, because an instance
   * built afterwards would wrap the replacement instead.
   */
  private final Instrumentation base = ActivityThread.currentActivityThread().getInstrumentation();

  @Override
  public Activity newActivity(ClassLoader cl, String className, Intent intent)
      throws InstantiationException, IllegalAccessException, ClassNotFoundException {
    // Creation goes through base with the caller's class loader and class name untouched;
    // overriding this is how a subclass picks another activity class.
    return base.newActivity(cl, className, intent);
  }

  @Override
  public void callApplicationOnCreate(Application app) {
    base.callApplicationOnCreate(app);
  }

  @Override
  public void callActivityOnCreate(Activity activity, Bundle icicle) {
    base.callActivityOnCreate(activity, icicle);
  }

  @Override
  public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
    base.callActivityOnCreate(activity, icicle, persistentState);
  }

  @Override
  public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
    base.callActivityOnPostCreate(activity, icicle);
  }

  @Override
  public void callActivityOnStart(Activity activity) {
    base.callActivityOnStart(activity);
  }

  @Override
  public void callActivityOnRestart(Activity activity) {
    base.callActivityOnRestart(activity);
  }

  @Override
  public void callActivityOnResume(Activity activity) {
    base.callActivityOnResume(activity);
  }

  @Override
  public void callActivityOnNewIntent(Activity activity, Intent intent) {
    base.callActivityOnNewIntent(activity, intent);
  }

  @Override
  public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
    base.callActivityOnSaveInstanceState(activity, outState);
  }

  @Override
  public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    base.callActivityOnRestoreInstanceState(activity, savedInstanceState);
  }

  @Override
  public void callActivityOnPause(Activity activity) {
    base.callActivityOnPause(activity);
  }

  @Override
  public void callActivityOnStop(Activity activity) {
    base.callActivityOnStop(activity);
  }

  @Override
  public void callActivityOnDestroy(Activity activity) {
    base.callActivityOnDestroy(activity);
  }

  @Override
  public Context getContext() {
    // Both contexts come from base, since this object was never attached to a context of its own.
    return base.getContext();
  }

  @Override
  public Context getTargetContext() {
    return base.getTargetContext();
  }

  public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
      Intent intent, int requestCode, Bundle options) {
    // These two overloads carry no @Override and return base's ActivityResult as it is, so
    // starting an activity, by target activity or by target string, behaves as it did before the
    // wrap.
    return base.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
  }

  public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
      Intent intent, int requestCode, Bundle options) {
    return base.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
  }

  @Override
  public void finish(int resultCode, Bundle results) {
    base.finish(resultCode, results);
  }
}
