/*
 * Connects the key-pair request to the platform login. On success the generated pair is passed on;
 * on failure null is passed, so onPlatformKeyReady still runs and the login goes ahead without a
 * signed time.
 */
package com.velbeno.gifshow.activity.login;

import com.velbeno.gifshow.share.login.LoginPlatform;

import java.security.KeyPair;

final class LoginActivity$4 implements KeyPairCallback {
    final LoginActivity activity;
    final LoginPlatform platform;

    LoginActivity$4(LoginActivity loginActivity, LoginPlatform loginPlatform) {
        this.activity = loginActivity;
        this.platform = loginPlatform;
    }

    public final void onSuccess(KeyPair keyPair) {
        this.activity.onPlatformKeyReady(this.platform, keyPair);
    }

    public final void onFailure(Throwable e) {
        this.activity.onPlatformKeyReady(this.platform, null);
    }
}
