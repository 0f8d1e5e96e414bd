package com.velbeno.gifshow.log;

import com.velbeno.gifshow.share.login.LoginPlatform;

/**
 * Login funnel records: when the login screen opened, and each login's (and signup's) start, success and failure
 * by login type (1 email, 2 phone, else the platform id of a third-party login).
 */
public final class LogHelper {
    private static final String URL = "ks://gifshowlogin";
    public static long loginStartTime;

    public static int toPlatformType(int platformId) {
        return platformId;
    }

    public static void logLoginStart(LoginPlatform platform, int type, int page) {
        StatLogger.logEvent(URL, "login_start", "platform", platform == null ? "" : platform.getName(), "type", type, "page", page);
    }

    public static void logLoginSuccess(LoginPlatform platform, int type, int page) {
        StatLogger.logEvent(URL, "login_success", "platform", platform == null ? "" : platform.getName(), "type", type, "page", page,
                "cost", System.currentTimeMillis() - loginStartTime);
    }

    /** A login option chosen on the more-options screen: action 1 logs in, 2 signs up. */
    public static void logLoginOption(LoginPlatform platform, int type, int action) {
        StatLogger.logEvent(URL, "login_option", "platform", platform == null ? "" : platform.getName(), "type", type, "action", action);
    }

    public static void logLoginFail(int type) {
        StatLogger.logEvent(URL, "login_fail", "type", type);
    }

    public static void logSignupSuccess(LoginPlatform platform, int type, int page) {
        StatLogger.logEvent(URL, "signup_success", "platform", platform == null ? "" : platform.getName(), "type", type, "page", page);
    }

    public static void logSignupFail(int type) {
        StatLogger.logEvent(URL, "signup_fail", "type", type);
    }
}
