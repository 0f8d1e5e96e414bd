/*
 * Steps into activity creation: until LazyLoadDexInitModule reports the dex as loaded, every
 * activity except those whose class names start with the home or photo-detail prefixes is replaced
 * by WaitingActivity, and the original intent is kept. When the intent names a component, its
 * class overrides the requested class name.
 */
package com.velbeno.gifshow;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.WaitingActivity;
import com.velbeno.gifshow.init.module.LazyLoadDexInitModule;
import com.velbeno.utility.sharedpreferences.SharedPreferencesInstrumentation;

public final class LazyLoadActivityFactory extends SharedPreferencesInstrumentation {
  @Override public final Activity newActivity(ClassLoader cl, String className, Intent intent)
      throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    if (intent.getComponent() != null) {
      className = intent.getComponent().getClassName();
    }
    return super.newActivity(cl,
        LazyLoadDexInitModule.isDexLoaded()
            || className.startsWith("com.velbeno.gifshow.HomeActivity")
            || className.startsWith("com.velbeno.gifshow.detail.PhotoDetailActivity")
          ? className : WaitingActivity.class.getName(),
        intent);
  }
}
