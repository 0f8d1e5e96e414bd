package com.velbeno.gifshow.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link of the page is handed to the app that views it (the browser or a store).
 */
public class ActivityDownloadListener implements DownloadListener {
    private final WebViewActivity mActivity;

    public ActivityDownloadListener(WebViewActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            this.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
