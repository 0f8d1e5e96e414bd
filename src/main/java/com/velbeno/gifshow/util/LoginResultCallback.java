/*
 * Receives the result of the phone-verification screen that LoginErrorConsumer opens for error
 * 1190 and decides from the result code alone whether login goes on; requestCode and the intent
 * are not read.
 */
package com.velbeno.gifshow.util;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.log.StatLogger;

final class LoginResultCallback implements GifshowActivity.ActivityResultListener {
    private final HomeLaunchHelper host;
    private final LoginPlatform loginInfo;

    LoginResultCallback(HomeLaunchHelper homeLaunchHelper, LoginPlatform loginPlatform) {
        this.host = homeLaunchHelper;
        this.loginInfo = loginPlatform;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        HomeLaunchHelper homeLaunchHelper = this.host;
        LoginPlatform loginPlatform = this.loginInfo;
        // RESULT_OK retries binding the account. Any other result cancels
        // the login, resets third-party login and logs it.
        if (resultCode == Activity.RESULT_OK) {
            // Reuses the platform object from the failed attempt, so the retry binds with the same
            // login provider.
            homeLaunchHelper.bindAccount(loginPlatform);
            return;
        }
        loginPlatform.cancel();
        homeLaunchHelper.initThirdParty();
        // The event name comes from the platform id that SharePlatformFactory maps from the
        // platform name.
        StatLogger.logEvent(StatLogger.buildEventName(SharePlatformFactory.getPlatformId(loginPlatform.getName())));
    }
}
