package com.velbeno.gifshow.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velbeno.gifshow.util.IntentResolver;

/**
 * The web view client of a WebViewActivity: web pages load in place, other links go to the app or
 * system screen that takes them; a page that did not set the bar through the bridge gets the
 * default one (its title, the back button, no right button).
 */
public class ActivityWebViewClient extends WebViewClient {
    protected final WebViewActivity mActivity;

    public ActivityWebViewClient(WebViewActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent = IntentResolver.resolveIntent(this.mActivity, Uri.parse(url), true);
        if (intent != null) {
            this.mActivity.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ((KwaiWebView) view).setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        KwaiWebView webView = (KwaiWebView) view;
        webView.setProgressVisibility(View.GONE);
        if (!webView.jsTitleEnabled && view.getTitle() != null) {
            this.mActivity.mActionBar.setTitle(view.getTitle());
        }
        if (!webView.jsTopLeftEnabled) {
            this.mActivity.mLeftTv.setVisibility(View.INVISIBLE);
            this.mActivity.mLeftButton.setVisibility(View.VISIBLE);
        }
        if (!webView.jsTopRightEnabled) {
            this.mActivity.mRightTv.setVisibility(View.INVISIBLE);
            this.mActivity.mRightButton.setVisibility(View.INVISIBLE);
        }
    }
}
