package com.kwai.imsdk.internal.util;

import com.kwai.chat.components.mylogger.Logger;

/**
 * The IM client's log, through the SDK's logger.
 */
public final class ImLogger {
    private ImLogger() {
    }

    public static void log(String message) {
        Logger.log("KwaiIM " + message);
    }
}
