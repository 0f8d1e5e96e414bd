package com.velbeno.gifshow.util;

import android.content.Intent;

import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.share.login.LoginPlatform;

/**
 * The end of the first-launch login on a platform: a signed-in platform account is bound to the
 * app, otherwise the third-party setup runs as without the login.
 */
public final class LoginResultCallback2 implements ActivityResultCallback {
    private final HomeLaunchHelper host;
    private final LoginPlatform platform;

    public LoginResultCallback2(HomeLaunchHelper host, LoginPlatform platform) {
        this.host = host;
        this.platform = platform;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (platform.isLogined()) {
            host.bindAccount(platform);
        } else {
            host.initThirdParty();
        }
    }
}
