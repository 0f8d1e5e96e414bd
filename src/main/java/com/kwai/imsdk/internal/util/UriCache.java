package com.kwai.imsdk.internal.util;

import android.net.Uri;

import com.kwai.imsdk.internal.IMClient;

import java.io.File;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local file uris of messages being uploaded or downloaded, by message key, and the folder downloads go to.
 */
public final class UriCache {
    private static final UriCache INSTANCE = new UriCache();

    public final Map<String, Uri> uris = new ConcurrentHashMap<>();

    public static UriCache getInstance() {
        return INSTANCE;
    }

    /** The "im" folder in the app's cache folder. */
    public String getCacheDir() {
        File dir = new File(IMClient.getInstance().context.getCacheDir(), "im");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
