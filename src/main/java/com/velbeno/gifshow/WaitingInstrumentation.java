/*
 * Instrumentation that redirects chosen activity launches to WaitingActivity until
 * LoadDexInitModule reports loading done. The intent's component class name, when present,
 * overrides the passed name. Redirection applies to the fixed list of activity names and to any
 * name under the plugin package prefix. Creation then goes through the default implementation.
 */
package com.velbeno.gifshow;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.velbeno.gifshow.activity.WaitingActivity;
import com.velbeno.gifshow.init.module.LoadDexInitModule;

import java.util.Arrays;
import java.util.List;

public final class WaitingInstrumentation extends Instrumentation {
  private static final List<String> waitingActivities = Arrays
          .asList("com.velbeno.gifshow.activity.PlatformFriendsActivity", "com.velbeno.gifshow.activity.login.LoginActivity", "com.velbeno.gifshow.activity.record.CameraActivity");

  @Override
  public final Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    if (intent.getComponent() != null) {
      className = intent.getComponent().getClassName();
    }
    // Once loading is done, every name passes through unchanged.
    if (!LoadDexInitModule.isLoaded() && (waitingActivities.contains(className) || className
            .startsWith("com.velbeno.plugin"))) {
      className = WaitingActivity.class.getName();
    }
    return super.newActivity(cl, className, intent);
  }
}
