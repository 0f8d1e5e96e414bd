/*
 * Each time the home activity stops, hands App.ensureWatchdogRunning to runInBackground after the
 * base class's stop handling, rather than calling it inline.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.HomeActivity;
import com.velbeno.gifshow.init.InitModule;

public class StartWebViewProxyModule extends InitModule {
  @Override
  public final void onHomeActivityStop(HomeActivity activity) {
    super.onHomeActivityStop(activity);
    runInBackground(new Runnable() {
      @Override
      public void run() {
        App.ensureWatchdogRunning();
      }
    });
  }
}
