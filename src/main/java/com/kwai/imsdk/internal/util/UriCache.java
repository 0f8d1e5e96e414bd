package com.kwai.imsdk.internal.util;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local file uris of messages being uploaded, by upload key.
 */
public final class UriCache {
    private static final UriCache INSTANCE = new UriCache();

    public final Map<String, Uri> uris = new ConcurrentHashMap<>();

    public static UriCache getInstance() {
        return INSTANCE;
    }
}
