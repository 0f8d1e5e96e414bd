package com.velbeno.gifshow.litemigration;

import android.support.v4.app.FragmentActivity;

/**
 * Guides a user of a lite build to the full app before a feature the lite build lacks. This is
 * the full app: no guide is shown and the caller goes on with its own action.
 */
public final class LiteMigrationHelper {
    private LiteMigrationHelper() {
    }

    /**
     * True when a guide was shown (then it runs onContinue itself once the user goes on).
     */
    public static boolean showGuideIfNeeded(GuideSource source, FragmentActivity activity, Runnable onContinue) {
        return false;
    }
}
