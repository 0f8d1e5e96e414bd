package com.velbeno.gifshow.experiment;

/**
 * The feed's new card style (its padding, background and countdown badge), on while the
 * FEED_NEW_STYLE experiment says so.
 */
public final class ExperimentHelper {
    private ExperimentHelper() {
    }

    public static boolean isNewStyleEnabled() {
        return ExperimentManager.getInstance().getValue(ExperimentManager.ExperimentKey.FEED_NEW_STYLE, Boolean.class, false);
    }

    public static boolean isExperimentEnabled() {
        return isNewStyleEnabled();
    }

    public static boolean isEnabled() {
        return isNewStyleEnabled();
    }
}
