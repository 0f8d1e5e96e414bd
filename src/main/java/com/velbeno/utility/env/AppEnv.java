package com.velbeno.utility.env;

import com.velbeno.utility.config.AppConfig;

/**
 * The build's environment as the detail, debug and fps screens read it.
 */
public class AppEnv {
    public static final boolean IS_MERCURY = AppConfig.isMercury;
    public static boolean DEBUG = AppConfig.debug;
    public static String channel = AppConfig.channel;
    /** Set while the toolbar's buttons must keep their state. */
    public static boolean disableButtonState;
}
