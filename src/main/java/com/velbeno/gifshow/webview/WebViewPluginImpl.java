/*
 * Plugin entry point for web views; it always reports itself available and builds banner clients.
 */
package com.velbeno.gifshow.webview;

import android.webkit.WebViewClient;

import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.plugin.impl.webview.WebViewPlugin;

public class WebViewPluginImpl implements WebViewPlugin {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public WebViewClient createBannerWebViewClient(WebViewActivity webViewActivity, Advertisement advertisement) {
        // The advertisement argument is ignored; the result is the same client type that
        // KwaiWebView installs for its activity.
        return new ActivityWebViewClient(webViewActivity);
    }
}
