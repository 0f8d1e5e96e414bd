package com.velbeno.utility.config;

/**
 * The build's settings: the Application sets the build values before anything else runs
 * (App.attachBaseContext); the feature switches are those of this build and agree with the
 * build flags the other classes read (com.appbuild.config / com.app.config BuildFlags).
 */
public class AppConfig {
    public static String buildType = "release";
    public static boolean debug;
    public static String channel = "";
    public static int versionCode;
    public static String versionName = "";
    public static String flavor = "";
    public static boolean buildFlag;
    public static String packageName = "";

    /** This is the Mercury build: its own storage folder and name. */
    public static final boolean isMercury = com.appbuild.config.BuildFlags.isMercury;
    /** Friends are found only through contacts and Facebook. */
    public static final boolean limitedFriendSources = com.app.config.BuildFlags.restrictedMode;
    /** The detail page lists the likers' names, not only their count. */
    public static final boolean compactMode = false;
    /** Works can be shared. */
    public static final boolean shareDisabled = false;
}
