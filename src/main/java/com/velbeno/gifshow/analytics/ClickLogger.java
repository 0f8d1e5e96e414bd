package com.velbeno.gifshow.analytics;

import com.velbeno.gifshow.log.ActionLogger;

/**
 * Clicks named by the screen that takes them.
 */
public final class ClickLogger {
    public static void logClick(String name) {
        ActionLogger.logClick(null, name);
    }
}
