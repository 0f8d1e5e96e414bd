/*
 * Builds web URLs for three site types and rewrites them before use. buildWebUrl prefixes the path
 * and remembers the type under the URL without its query string. resolveUrl strips the query the
 * same way, looks that type up, and swaps the host or scheme according to the type and the hosts
 * from AppConfig. resolveUrl therefore only knows a URL's type if buildWebUrl produced it earlier
 * in the same process.
 */
package com.velbeno.gifshow.retrofit.tools;

import android.text.TextUtils;

import com.velbeno.gifshow.config.AppConfig;

import com.velbeno.gifshow.webview.WebViewUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class WebTools {
    private static Map<String, WebType> prefixTypes = new HashMap<>();

    public enum WebType {
        KUAISHOU,
        KWAI,
        WEBAPP
    }

    public static String buildWebUrl(String path, WebType type) {
        String prefix;
        switch (type) {
            case KWAI:
                // KWAI and KUAISHOU share this prefix, so building the same path with both leaves
                // only the later call's type in prefixTypes.
                prefix = "http://m.shortvideo.example/";
                break;
            case KUAISHOU:
                prefix = "http://m.shortvideo.example/";
                break;
            case WEBAPP:
                prefix = "https://webapp.videoapp.example/";
                break;
            default:
                throw new RuntimeException("Can't support this type:" + type);
        }
        String url = prefix + path;
        // the type is registered under the URL without its query string
        int separator = url.indexOf('?');
        if (separator != -1) {
            path = url.substring(0, separator);
        } else {
            path = url;
        }
        prefixTypes.put(path, type);
        return url;
    }

    public static String resolveUrl(String url) {
        int separator = url.indexOf('?');
        String key = separator != -1 ? url.substring(0, separator) : url;
        WebType type = prefixTypes.get(key);
        // A WEBAPP URL whose webapp host is empty lands in this branch and is handled like any
        // other type.
        if (type != WebType.WEBAPP || TextUtils.isEmpty(AppConfig.webappHost())) {
            // Reads as: the fallback host is non-empty and WebViewUtils accepts the URL.
            if (!(TextUtils.isEmpty(AppConfig.fallbackHost()) || !WebViewUtils.isWebViewUrl(url))) {
                try {
                    // String.replace swaps every occurrence of the host text, not only the
                    // authority; if new URL throws on a malformed string, the trace is printed and
                    // the URL is returned unchanged.
                    url = url.replace(new URL(url).getHost(), AppConfig.fallbackHost());
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            } else if (type != null) {
                if (type == WebType.KUAISHOU) {
                    url = url.replace("http://", "https://");
                } else if (type == WebType.KWAI) {
                    // KWAI URLs keep their scheme
                }
            }
        } else {
            try {
                url = url.replace(new URL(url).getHost(), AppConfig.webappHost());
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return url;
    }
}
