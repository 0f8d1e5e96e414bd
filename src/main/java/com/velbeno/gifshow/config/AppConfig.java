package com.velbeno.gifshow.config;

import android.text.TextUtils;

import com.velbeno.gifshow.debug.TestConfig;

/**
 * The hosts WebTools moves web pages to, as the debug settings (TestConfig) choose them. An empty
 * host leaves the pages on their own hosts.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static String webappHost() {
        return TestConfig.getWebappIdc();
    }

    public static String fallbackHost() {
        return TestConfig.getWebIdc();
    }

    /** On while the debug settings name a web host; the Koin pages then open on it. */
    public static boolean isCustomWebUrlEnabled() {
        return !TextUtils.isEmpty(TestConfig.getWebIdc());
    }

    /** The debug web host as a base URL: https unless the setting gives its own scheme. */
    public static String getCustomWebUrl() {
        String host = TestConfig.getWebIdc();
        return TextUtils.isEmpty(host) || host.contains("://") ? host : "https://" + host;
    }
}
