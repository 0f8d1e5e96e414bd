/*
 * Builds the settings-row listeners. Each factory makes a new listener with its no-argument
 * constructor and assigns its package-visible fields directly: the activity always, and the helper
 * for the two switch listeners. Nothing is cached, so every call returns a separate instance.
 */
package com.velbeno.gifshow.setting.item.row;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.settings.PrivacySwitchHandler;

/**
 * The private settings' listeners, with the screen (and the handler) they act through set.
 */
public final class SettingItemListeners {
    public static LocationSwitchListener createLocationSwitchListener(GifshowActivity activity, PrivacySwitchHandler helper) {
        LocationSwitchListener listener = new LocationSwitchListener();
        listener.activity = activity;
        listener.helper = helper;
        return listener;
    }

    /**
     * Only the activity is set here; this listener takes no PrivacySwitchHandler.
     */
    public static BlacklistClickListener createBlacklistClickListener(GifshowActivity activity) {
        BlacklistClickListener listener = new BlacklistClickListener();
        listener.activity = activity;
        return listener;
    }

    public static UserPrivacySwitchListener createUserPrivacySwitchListener(GifshowActivity activity, PrivacySwitchHandler helper) {
        UserPrivacySwitchListener listener = new UserPrivacySwitchListener();
        listener.activity = activity;
        listener.helper = helper;
        return listener;
    }
}
