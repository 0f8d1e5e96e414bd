/*
 * Declares factories for share and login platforms on several social services, plus calls that
 * start a WeChat single sign-on screen either for a result or with a callback listener.
 */
package com.velbeno.gifshow.plugin.impl.authorize;

import android.app.Activity;
import android.content.Context;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.plugin.impl.PluginAvailability;

public interface AuthorizePlugin extends PluginAvailability {
    SharePlatform newWechatFriendsSharePlatform(GifshowActivity gifshowActivity);

    SharePlatform newWechatTimeLineSharePlatform(GifshowActivity gifshowActivity);

    SharePlatform newLineSharePlatform(GifshowActivity gifshowActivity);

    LoginPlatform newLineLoginPlatform(Context context);

    LoginPlatform newSinaWeiboLoginPlatform(Context context);

    SharePlatform newTencentFriendsSharePlatform(GifshowActivity gifshowActivity);

    SharePlatform newTencentZoneSharePlatform(GifshowActivity gifshowActivity);

    boolean isTwitterAdapterAvailable(Context context);

    SharePlatform newKikSharePlatform(GifshowActivity gifshowActivity);

    /**
     * The outcome arrives through the activity's own result handling under requestCode, unlike the
     * two callback variants below, which take a listener.
     */
    void startWeChatSSOActivityForResult(Activity activity, int requestCode);

    void startWeChatSSOActivityForCallback(GifshowActivity gifshowActivity, int requestCode, GifshowActivity.ActivityResultListener listener);

    /**
     * Same as the overload above, with an extra switchToNextActivity boolean placed before the
     * listener.
     */
    void startWeChatSSOActivityForCallback(GifshowActivity gifshowActivity, int requestCode, boolean switchToNextActivity, GifshowActivity.ActivityResultListener listener);

    boolean isWechatLoginSharePlatform(LoginPlatform loginPlatform);
}
