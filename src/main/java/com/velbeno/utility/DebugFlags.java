package com.velbeno.utility;

import android.content.Context;

import com.velbeno.utility.config.AppConfig;
import com.velbeno.utility.log.LogConfig;

/**
 * Whether this is a debug build, under the names its readers use, and the build's environment
 * (its channel: "debug", "huidu" for a grey release, or a store). init runs first in the
 * Application, after the build values are in AppConfig.
 */
public class DebugFlags {
    public static boolean DEBUG = AppConfig.debug;
    public static boolean debug = DEBUG;
    public static boolean isDebug = DEBUG;
    public static boolean enabled = DEBUG;
    public static final boolean LITE = false;
    public static String environment = AppConfig.channel;
    public static String versionName = AppConfig.versionName;
    public static int versionCode = AppConfig.versionCode;

    public static LogConfig logConfig = LogConfig.DEFAULT;

    public static void setLogger(LogConfig config) {
        logConfig = config;
    }

    public static void init(Context context) {
        DEBUG = debug = isDebug = enabled = AppConfig.debug;
        environment = AppConfig.channel == null ? "" : AppConfig.channel;
    }

    public static void setAppInfo(String name, int code) {
        versionName = name;
        versionCode = code;
    }
}
