/*
 * Refreshes the host web view's cookies through CookieInjector, reaching the web view through the
 * login callback, its task and the bridge. ThirdPartyLoginCallback posts it after a successful
 * login.
 */
package com.velbeno.gifshow.webview;

import java.io.Serializable;

final class ThirdPartyLoginRefresh extends JsTask {
    final ThirdPartyLoginCallback callback;

    ThirdPartyLoginRefresh(ThirdPartyLoginCallback thirdPartyLoginCallback, WebViewActivity webViewActivity) {
        super(webViewActivity);
        this.callback = thirdPartyLoginCallback;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        CookieInjector.refreshCookie(this.callback.task.bridge.activity.mWebView);
    }
}
