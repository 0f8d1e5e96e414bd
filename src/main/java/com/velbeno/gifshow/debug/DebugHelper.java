/*
 * Decides whether debug logging is on, from a test-config flag, an event-log preference, the build
 * debug flag and the diagnosis log level.
 */
package com.velbeno.gifshow.debug;

import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.env.AppEnv;

public final class DebugHelper {
    public static boolean isLogLevelErrorOrAll() {
        // Any level other than ERROR or ALL gives false.
        return AppPreferences.getDiagnosisLogLevel() == StartupResponse.DiagnosisClientLogLevel.ERROR || AppPreferences
                .getDiagnosisLogLevel() == StartupResponse.DiagnosisClientLogLevel.ALL;
    }

    // Evaluates the debug switches; the result is not acted upon.
    public static void checkDebugFlags() {
        boolean enabled = true;
        // Only when all four switches are off does enabled become false.
        if (!TestConfig.isEnableDebugLog() && !AppPreferences.isEnableDebugLogOfEvent() && !AppEnv.DEBUG && !isLogLevelErrorOrAll()) {
            enabled = false;
        }
        if (!enabled) {
        }
    }
}
