/*
 * When the home activity is created and a preference switch is on, calls a static initXid method
 * by reflection with the activity and the device id, at most once per module instance.
 */
package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.HomeActivity;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.reflect.ReflectInvoker;

public class BPlusErisedInitModule extends InitModule {

  private boolean initialized;

  @Override
  public final void onHomeActivityCreate(HomeActivity homeActivity, Bundle savedInstanceState) {
    super.onHomeActivityCreate(homeActivity, savedInstanceState);
    // If the switch is off, initialized stays false, so a later creation with the switch on still
    // makes the call.
    if (initialized || !AppPreferences.isBaiduPlusErisedSwitchOn()) {
      return;
    }
    try {
      ReflectInvoker.invokeStatic("com.baidu.bplus.erised.BPlusErised",
              "initXid",
              new Object[]{homeActivity, App.deviceId});
    } catch (Throwable e) {
      // Ignore
    }
    // Set even when the call threw, so a failure is never retried.
    initialized = true;
  }
}
