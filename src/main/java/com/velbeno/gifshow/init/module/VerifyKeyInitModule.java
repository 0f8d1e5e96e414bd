/*
 * On home screen creation, it fetches the device trust state from the API once and caches it
 * through AccountSecurityHelper.
 */
package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.AccountSecurityHelper;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.model.response.AccountSecurityStatusResponse;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.internal.functions.Functions;

public class VerifyKeyInitModule extends AppInitTask {
  @Override
  public final void onHomeCreate(NewHomeActivity activity, Bundle savedInstanceState) {
    super.onHomeCreate(activity, savedInstanceState);

    // Runs on each home creation, and asks for the account's device-verification state only
    // while it is not yet known (0).
    if (AccountSecurityHelper.isAccountSecurityEnabled() && AccountSecurityHelper.getTrustDeviceStatus() == 0) {
      // A successful response stores 1 when mTrustDeviceOn is true and -1 otherwise, so later home
      // creations skip the request. Errors go to an empty consumer and leave the status at 0, so
      // the next home creation asks again.
      GifshowApplication.getApiService().deviceVerifyStatus().map(new ModelDataMapper())
          .subscribe(response -> AccountSecurityHelper.setTrustDeviceStatus(((AccountSecurityStatusResponse) response).mTrustDeviceOn ? 1 : -1), Functions.emptyConsumer());
    }
  }
}
