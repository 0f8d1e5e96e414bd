/*
 * Once the home activity is displayed, initializes a map SDK by calling its static initialize
 * method through reflection with the application, unless the build flag disables it.
 */
package com.velbeno.gifshow.init.module;

import com.common.config.BuildFlags;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.utility.reflect.ReflectInvoker;

public class BaiduMapInitModule extends InitModule {

  @Override
  public final void onHomeActivityDisplayed() {
    if (!BuildFlags.isDisabled) {
      ReflectInvoker.invokeStatic("com.baidu.mapapi.SDKInitializer",
          "initialize",
          new Object[] { App.getInstance() });
    }
  }
}
