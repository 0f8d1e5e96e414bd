package com.velbeno.gifshow.config;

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
}
