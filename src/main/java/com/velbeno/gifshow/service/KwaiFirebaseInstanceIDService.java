/*
 * Reacts to a Firebase instance-ID token refresh. It reads the new token, posts a broadcast of it
 * to the push registration path under the "firebase" tag, and hands the same token to AppsFlyerLib
 * as the uninstall-tracking token.
 */
package com.velbeno.gifshow.service;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.velbeno.gifshow.push.process.register.PushRegisterSender;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.Log;

public class KwaiFirebaseInstanceIDService extends FirebaseInstanceIdService {

  @Override public final void onTokenRefresh() {
    super.onTokenRefresh();

    final String token = FirebaseInstanceId.getInstance().getToken();
    Log.d("firebase", "KwaiFirebaseInstanceIDService token refreshed");

    // The token is held in a final local, so the posted Runnable sends the value read at refresh
    // time rather than whatever a later getToken call would return.
    HandlerUtils.post(new Runnable() {
      @Override public final void run() {
        PushRegisterSender.sendRegisterBroadcast("firebase", token);
      }
    });

    if (FirebaseInstanceId.getInstance() != null) {
      AppsFlyerLib.getInstance().updateServerUninstallToken(this.getApplicationContext(), token);
    }
  }
}
