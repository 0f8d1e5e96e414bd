/*
 * Plugin contract that supplies the WebViewClient for a banner page, built from the hosting
 * WebViewActivity and an Advertisement.
 */
package com.velbeno.gifshow.plugin.impl.webview;

import android.webkit.WebViewClient;

import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.plugin.impl.PluginBase;
import com.velbeno.gifshow.webview.WebViewActivity;

public interface WebViewPlugin extends PluginBase {
    WebViewClient createBannerWebViewClient(WebViewActivity webViewActivity, Advertisement advertisement);
}
