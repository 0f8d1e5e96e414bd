package com.kwai.imsdk.internal.util;

/**
 * Loading of the IM resource config; the listener gets the config's JSON.
 */
public final class ConfigLoader {
    private ConfigLoader() {
    }

    public interface Listener {
        void onResourceConfigLoaded(String configJson);
    }
}
