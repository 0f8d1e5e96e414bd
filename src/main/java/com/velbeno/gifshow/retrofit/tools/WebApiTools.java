/*
 * Builds web page URLs by prefixing a relative path with the base address for one of four site
 * types. It also records the type for each result in a static map, keyed by the URL without its
 * query string.
 */
package com.velbeno.gifshow.retrofit.tools;

import java.util.HashMap;
import java.util.Map;

public final class WebApiTools {
    /**
     * Static and shared by every caller; an entry is overwritten whenever a later call yields the
     * same key.
     */
    private static Map<String, WebType> prefixTypes = new HashMap<>();

    public enum WebType {
        KUAISHOU,
        KWAI,
        WEBAPP,
        KWAI_OVERSEA
    }

    public static String buildWebUrl(String path, WebType type) {
        String prefix;
        switch (type) {
            case KWAI:
                prefix = "http://www.shortvideo.example/";
                break;
            case KWAI_OVERSEA:
                prefix = "http://m.shortvideo.example/";
                break;
            case KUAISHOU:
                prefix = "http://m.videoapp.example/";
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
}
