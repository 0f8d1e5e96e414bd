/*
 * Records login statistics: each method sends one StatLogger event under the same page URI, naming
 * the event and passing the chosen platform as the single "platform" parameter. The class keeps no
 * state.
 */
package com.velbeno.gifshow.activity.googlelogin;

import com.velbeno.gifshow.log.StatLogger;

public final class LoginLogger {
    public static void logSelectLoginPlatform(String platform) {
        StatLogger.logEvent("ks://mercury/googlelogin", "selectLoginPlatform", "platform", platform);
    }

    public static void logSelectSignupPlatform(String platform) {
        StatLogger.logEvent("ks://mercury/googlelogin", "selectSignupPlatform", "platform", platform);
    }

    public static void logLoginSuccess(String platform) {
        StatLogger.logEvent("ks://mercury/googlelogin", "loginSuccess", "platform", platform);
    }
}
