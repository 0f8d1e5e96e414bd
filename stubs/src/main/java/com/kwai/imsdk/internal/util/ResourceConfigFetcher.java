// Stand-in for the IM SDK's resource-config request (com.kwai.imsdk.internal.util.ResourceConfigFetcher):
// the IM server that serves the config can't be had, so the answer holds no config and the
// listener keeps the rules it has.
package com.kwai.imsdk.internal.util;

public final class ResourceConfigFetcher {
    private ResourceConfigFetcher() {
    }

    public static void fetch(String subAppId, String version, String appId, String userId, ConfigLoader.Listener listener) {
        ImLogger.log("resource config of sub app " + subAppId + " for " + userId + ": no server");
        Schedulers.io.execute(() -> listener.onResourceConfigLoaded(null));
    }
}
