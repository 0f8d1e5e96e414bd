package com.velbeno.gifshow.login.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.util.UserPrefs;

import java.util.Arrays;

/**
 * After a third-party login: records the platform among the login platforms (UserPrefs
 * "login_platforms", comma separated, each once) that the login screen reads.
 */
public class PlatformLoginCallback implements LoginCallback {
    private final Activity activity;
    private final LoginPlatform platform;

    public PlatformLoginCallback(Activity activity, LoginPlatform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onSuccess() {
        String platforms = UserPrefs.getLoginPlatforms();
        String name = platform.getName();
        if (TextUtils.isEmpty(platforms)) {
            UserPrefs.putString("login_platforms", name);
        } else if (!Arrays.asList(platforms.split(",")).contains(name)) {
            UserPrefs.putString("login_platforms", platforms + "," + name);
        }
    }
}
