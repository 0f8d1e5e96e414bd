package com.velbeno.gifshow.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.http.RequestQueueProvider;

import java.util.Map;

/**
 * Gives an app web page the client's login: the common request params and the token, as cookies
 * of the page's host.
 */
public final class CookieInjector {
    private CookieInjector() {
    }

    public static void injectCookie(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Map<String, String> cookies = RequestQueueProvider.getCommonParams();
        cookies.put("token", App.entityInfo.getToken());
        cookies.put("os", "android");
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            cookieManager.setCookie(host, cookie.getKey() + "=" + cookie.getValue());
        }
        cookieManager.flush();
    }

    /**
     * After the login changed: the shown page gets the new cookies and loads again.
     */
    public static void refreshCookie(WebView webView) {
        if (webView != null && WebViewUtils.isWebViewUrl(webView.getUrl())) {
            injectCookie(webView.getUrl());
            webView.reload();
        }
    }
}
