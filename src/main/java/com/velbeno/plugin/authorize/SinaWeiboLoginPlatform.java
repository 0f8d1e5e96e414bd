// Stand-in for Sina Weibo's web sign-in (its OAuth server can't be had): WebAuthActivity opens its
// page, which is blank, and no one is ever signed in there.
package com.velbeno.plugin.authorize;

import android.content.Context;
import android.content.res.Resources;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.share.ShareAuthInfo;
import com.velbeno.gifshow.share.login.LoginPlatform;

public class SinaWeiboLoginPlatform extends LoginPlatform implements ShareAuthInfo {

    public SinaWeiboLoginPlatform(Context context) {
        super(context);
    }

    @Override
    public String getAuthUrl() {
        return "about:blank";
    }

    /** The page's navigations load in place. */
    @Override
    public int getAuthType() {
        return 0;
    }

    @Override
    public boolean isAuthSuccessful() {
        return isLogined();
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
        return "sina2.0";
    }

    @Override
    public String getDisplayName(Resources resources) {
        return resources.getString(R.string.sina_weibo);
    }
}
