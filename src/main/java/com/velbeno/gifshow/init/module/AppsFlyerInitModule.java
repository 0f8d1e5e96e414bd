package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.reflect.ReflectInvoker;

public class AppsFlyerInitModule extends InitModule {

  @Override
  public final void onHomeCreate(NewHomeActivity homeActivity, Bundle savedInstanceState) {
    super.onHomeCreate(homeActivity, savedInstanceState);

    // Runs only outside China on the GOOGLE_PLAY channel, so App.channel must already be set by
    // ChannelInitModule.
    if (!AppPreferences.isInChina() && "GOOGLE_PLAY".equals(App.channel)) {
      // Calls are made by class name through reflection. Any failure is rethrown and propagates
      // out of onHomeCreate.
      try {
        ReflectInvoker.invokeStaticWithArg("com.appsflyer.AppsFlyerLib",
                "setAppsFlyerKey",
                "YOUR_APPSFLYER_DEV_KEY");
        ReflectInvoker.invokeStaticWithArg("com.appsflyer.AppsFlyerLib",
                "setCustomerUserId",
                App.deviceId);
        ReflectInvoker.invokeStaticWithArg("com.appsflyer.AppsFlyerLib",
                "sendTracking",
                App.getInstance());
      } catch (Exception e) {
        throw new IllegalArgumentException("Init appsflyer error!", e);
      }
    }
  }

  /** Told when the install's conversion data carried a ref code (RefCodeConversionListener). */
  public interface RefCodeCallback {
    void onRefCodeLoaded();
  }
}
