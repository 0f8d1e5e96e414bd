// Stand-in for the sign-in plug-in's platform proxy (Twitter, Line, Sina Weibo sign-in through their SDKs,
// which are not rebuilt): answers as a user who is not signed in there; login reports a cancel.
package com.velbeno.plugin.share;

import android.content.Context;
import android.content.res.Resources;

import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.share.login.LoginPlatform;

public class LoginPlatformProxy extends LoginPlatform {
    private final String name;

    public LoginPlatformProxy(Context context, String platformClass) {
        super(context);
        this.name = platformClass.substring(platformClass.lastIndexOf('.') + 1).replace("Platform", "").toLowerCase();
    }

    @Override
    public void login(Context context, ActivityResultCallback callback) {
        if (callback != null) {
            callback.onResult(0, null);
        }
    }

    @Override
    public void logout() {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getOpenId() {
        return "";
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName(Resources resources) {
        return name;
    }
}
