package com.kwai.imsdk.internal.util;

/**
 * Requests the resource config of the IM server for a sub-app and user. That server can't be had
 * here: the answer holds no config, so the listener keeps the rules it has.
 */
public final class ResourceConfigFetcher {
    private ResourceConfigFetcher() {
    }

    public static void fetch(String subAppId, String version, String appId, String userId, ConfigLoader.Listener listener) {
        ImLogger.log("resource config of sub app " + subAppId + " for " + userId + ": no server");
        Schedulers.io.execute(() -> listener.onResourceConfigLoaded(null));
    }
}
