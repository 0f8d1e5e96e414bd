package com.velbeno.gifshow.util;

/**
 * Record lengths that do not come from a mode of their own: the normal camera mode records 10 s.
 */
public final class DurationConfig {
    public static final int DEFAULT_DURATION = 10000;

    private DurationConfig() {
    }

    /** In milliseconds. */
    public static int getDefaultDuration() {
        return DEFAULT_DURATION;
    }
}
