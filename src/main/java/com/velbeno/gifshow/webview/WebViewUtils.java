/*
 * Checks a URL's host against a fixed list of domains, accepting the domain itself or any
 * subdomain of it.
 */
package com.velbeno.gifshow.webview;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The app's own web pages: those on the web hosts of retrofit.tools.WebApiTools.
 */
public final class WebViewUtils {
    private static final String[] WEB_DOMAINS = {"shortvideo.example", "videoapp.example"};

    private WebViewUtils() {
    }

    public static boolean isWebViewUrl(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String domain : WEB_DOMAINS) {
            // The leading dot keeps look-alikes out: "m.videoapp.example" matches,
            // "xvideoapp.example" does not.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
