/*
 * Claims content whose scheme is http or https, compared ignoring case, logs it under route type 3
 * and opens it in WebViewActivity; any other content is left for the next handler.
 */
package com.velbeno.plugin.qrcode.handler;

import android.net.Uri;

import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.WebViewActivity;

/** A web link opens its page in the app's web view. */
public class PageCodeHandler implements QRCodeHandler {
    private final BaseActivity activity;

    public PageCodeHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handle(boolean fromAlbum, String content) {
        String scheme = Uri.parse(content).getScheme();
        // Content with no scheme gives null, which fails both comparisons.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        QRCodeHandler.log(fromAlbum, 3, content);
        WebViewActivity.startActivity(activity, content, null, null);
        return true;
    }
}
