package com.velbeno.utility.config;

/**
 * The feed switches of this build.
 */
public class FeatureFlags {
    /** The action panel lists the likers, as the detail page does (AppConfig.compactMode). */
    public static final boolean hideLikers = AppConfig.compactMode;
    /** A live stream at the head of a profile feed is taken out: the build plays no live streams. */
    public static final boolean topItemEnabled = com.app.config.BuildFlags.removeLiveStreamsEnabled;
    /** Works the user has swiped away are not shown again in the home feeds. */
    public static final boolean filterSwiped = true;
}
