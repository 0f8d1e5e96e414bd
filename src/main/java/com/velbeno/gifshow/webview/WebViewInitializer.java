package com.velbeno.gifshow.webview;

import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * Sets up a new web view: it takes cookies, the third-party ones too (sign-in pages); an app page
 * asks for the login cookies through the bridge's injectCookie.
 */
final class WebViewInitializer {
    private WebViewInitializer() {
    }

    static void init(WebView webView) {
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }
}
