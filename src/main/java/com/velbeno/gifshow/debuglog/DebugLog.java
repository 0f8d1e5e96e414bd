/*
 * Forwards a debug event to StatLogger only when debug logging is switched on.
 */
package com.velbeno.gifshow.debuglog;

import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.AppPreferences;

/**
 * 仅在调试日志开启时记录统计日志
 */
public final class DebugLog
{
    public static void debugLog(String type, String name, Object... params)
    {
        // Either the test config flag or the stored event-debug preference enables it; both are
        // read again on each call.
        final boolean isDebugEnabled = TestConfig.isEnableDebugLog() || AppPreferences.isDebugLogOfEventEnabled();
        if (isDebugEnabled)
            StatLogger.logDebugEvent(type, name, params);
    }
}
