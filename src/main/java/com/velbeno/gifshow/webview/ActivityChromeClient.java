package com.velbeno.gifshow.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress on the web view's bar, and its title on the action bar unless
 * the page set one through the bridge.
 */
public class ActivityChromeClient extends WebChromeClient {
    private final WebViewActivity mActivity;

    public ActivityChromeClient(WebViewActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        KwaiWebView webView = (KwaiWebView) view;
        webView.setProgress(newProgress);
        webView.setProgressVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (!((KwaiWebView) view).jsTitleEnabled && title != null) {
            this.mActivity.mActionBar.setTitle(title);
        }
    }
}
