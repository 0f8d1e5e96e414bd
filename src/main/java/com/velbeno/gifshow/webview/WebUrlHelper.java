package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.util.StringUtils;

import java.util.Collections;

/**
 * Web page URLs that carry the entry the page was opened from.
 */
public final class WebUrlHelper {
    public static String buildUrl(String url, int source) {
        return StringUtils.appendParams(url, Collections.singletonMap("source", String.valueOf(source)));
    }
}
