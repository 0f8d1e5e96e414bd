/*
 * When the home activity is created, restores the ad manager's saved state and then sends a
 * request for the ad list, with a callback bound to the same manager.
 */
package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.HomeActivity;
import com.velbeno.gifshow.advertisement.AdListCallback;
import com.velbeno.gifshow.advertisement.AdListRequest;
import com.velbeno.gifshow.advertisement.AdManager;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.init.InitModule;

public class AdInitModule extends InitModule {

  @Override
  public final void onHomeActivityCreate(HomeActivity homeActivity, Bundle savedInstanceState) {
    AdManager adManager = App.getAdManager();
    // The restore runs before the request is built and sent.
    adManager.restoreState();
    new AdListRequest(adManager, ApiEndpoints.adList, new AdListCallback(adManager)).send();
  }
}
