/*
 * Once the home activity is displayed, saves App.appVersion as the last app version in
 * AppPreferences, through runInBackground.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.AppPreferences;

public class UpdateAppVersionModule extends InitModule {

  @Override
  public final void onHomeActivityDisplayed() {
    super.onHomeActivityDisplayed();
    runInBackground(new Runnable() {
      @Override
      public void run() {
        AppPreferences.setLastAppVersion(App.appVersion);
      }
    });
  }
}
