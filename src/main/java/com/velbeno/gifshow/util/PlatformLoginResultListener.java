/*
 * Handles the return from a third-party login activity. A logged-in platform user is bound to the
 * account; otherwise third-party setup runs and a stat event named from the platform id is logged.
 */
package com.velbeno.gifshow.util;

import android.content.Intent;

import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.log.StatLogger;

public final class PlatformLoginResultListener implements BaseActivity.ActivityResultListener {
  private final HomeLaunchHelper host;
  private final LoginPlatform user;

  public PlatformLoginResultListener(HomeLaunchHelper homeLaunchHelper, LoginPlatform user) {
    this.host = homeLaunchHelper;
    this.user = user;
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    HomeLaunchHelper host = this.host;
    LoginPlatform user = this.user;
    // requestCode, resultCode and the intent are ignored; only user.isLogined() picks the branch.
    if (user.isLogined()) {
      host.bindAccount(user);
      return;
    }
    host.initThirdParty();
    StatLogger.logEvent(
        StatLogger.buildEventName(
            SharePlatformFactory.getPlatformId(user.getName())));
  }
}
