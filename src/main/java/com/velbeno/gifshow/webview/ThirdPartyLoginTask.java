/*
 * Starts a third-party login for the platform the page names, after mapping that name to a
 * platform id and then to a LoginPlatform. ThirdPartyLoginCallback, which receives the task,
 * params and platform, reports the login's outcome.
 */
package com.velbeno.gifshow.webview;

import android.content.Context;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.webview.jsmodel.component.JsThirdPartyLoginParams;
import com.velbeno.utility.StringUtils;

import java.io.Serializable;

final class ThirdPartyLoginTask extends JsTask {
    final JsBridge bridge;

    ThirdPartyLoginTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity, JsThirdPartyLoginParams.class);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        JsThirdPartyLoginParams params = (JsThirdPartyLoginParams) serializableParams;
        LoginPlatform loginPlatform = SharePlatformFactory.createLoginPlatform(SharePlatformFactory.getPlatformId(params.mPlatform), (Context) this.bridge.activity);
        // Two failures are told apart. An unknown platform gives error 413, while a known but
        // unavailable one gives error 414 with a message formatted from the platform's display
        // name.
        if (loginPlatform == null || !loginPlatform.isAvailable()) {
            callJs(params.mCallback, loginPlatform != null ? new JsErrorResult(414, StringUtils.formatString(GifshowApplication.getInstance(), 2131166744, loginPlatform.getDisplayName(this.bridge.activity.getResources()))) : new JsErrorResult(413, this.bridge.activity.getString(2131166828)));
        } else {
            loginPlatform.login(this.bridge.activity, new ThirdPartyLoginCallback(this, params, loginPlatform));
        }
    }
}
