/*
 * WebView screen for ad links. It installs a banner WebViewClient from WebViewPlugin, built with
 * the advertisement taken from the intent. On finish, it opens NewHomeActivity if this activity
 * was the root of its task.
 */
package com.velbeno.gifshow.advertisement;

import android.content.Intent;
import android.os.Bundle;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.webview.WebViewPlugin;
import com.velbeno.gifshow.webview.WebViewActivity;

public class AdWebViewActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives a null ad, which is passed on as it is.
        Advertisement advertisement = (Advertisement) getIntent().getSerializableExtra("extra");
        mWebView.setWebViewClient(PluginLoader.getPlugin(WebViewPlugin.class).createBannerWebViewClient(this, advertisement));
    }

    @Override
    public void finish() {
        super.finish();
        if (isTaskRoot()) {
            startActivity(new Intent(this, NewHomeActivity.class));
        }
    }
}
