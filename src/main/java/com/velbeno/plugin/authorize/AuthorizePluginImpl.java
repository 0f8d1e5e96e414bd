package com.velbeno.plugin.authorize;

import android.app.Activity;
import android.content.Context;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.login.LineLoginSaver;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.plugin.authorize.DefaultAuthorizePlugin;
import com.velbeno.gifshow.plugin.impl.authorize.AuthorizePlugin;
import com.velbeno.gifshow.share.login.LoginPlatform;

/**
 * The authorize plug-in, which PluginLoader hands out for AuthorizePlugin (and PluginProvider for
 * the old interface, whose answers it keeps). Of its platforms Sina Weibo's web sign-in and LINE's
 * sign-in (LineLoginSaver) are made; WeChat, QQ, LINE sharing and Kik need SDKs that this build
 * does not hold, so they stay null.
 */
public class AuthorizePluginImpl extends DefaultAuthorizePlugin implements AuthorizePlugin {

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public LoginPlatform newSinaWeiboLoginPlatform(Context context) {
        return new SinaWeiboLoginPlatform(context);
    }

    @Override
    public LoginPlatform newSinaWeiboAdapter(Context context) {
        return newSinaWeiboLoginPlatform(context);
    }

    @Override
    public LoginPlatform newLineLoginPlatform(Context context) {
        return new LineLoginSaver(context);
    }

    @Override
    public SharePlatform newWechatFriendsSharePlatform(GifshowActivity activity) {
        return null;
    }

    @Override
    public SharePlatform newWechatTimeLineSharePlatform(GifshowActivity activity) {
        return null;
    }

    @Override
    public SharePlatform newLineSharePlatform(GifshowActivity activity) {
        return null;
    }

    @Override
    public SharePlatform newTencentFriendsSharePlatform(GifshowActivity activity) {
        return null;
    }

    @Override
    public SharePlatform newTencentZoneSharePlatform(GifshowActivity activity) {
        return null;
    }

    @Override
    public SharePlatform newKikSharePlatform(GifshowActivity activity) {
        return null;
    }

    /** No WeChat SDK: the sign-in is cancelled at once. */
    @Override
    public void startWeChatSSOActivityForCallback(GifshowActivity activity, int requestCode, GifshowActivity.ActivityResultListener listener) {
        listener.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
    }

    @Override
    public void startWeChatSSOActivityForCallback(GifshowActivity activity, int requestCode, boolean switchToNextActivity, GifshowActivity.ActivityResultListener listener) {
        startWeChatSSOActivityForCallback(activity, requestCode, listener);
    }

    @Override
    public boolean isWechatLoginSharePlatform(LoginPlatform loginPlatform) {
        return false;
    }
}
