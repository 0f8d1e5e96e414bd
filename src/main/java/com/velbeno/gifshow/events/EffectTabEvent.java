package com.velbeno.gifshow.events;

import com.velbeno.gifshow.util.PhotoEffectsHelper;

/**
 * The effects panel switched to another tab (filter or time effects).
 */
public class EffectTabEvent {
    public final PhotoEffectsHelper.EffectTabType tab;

    public EffectTabEvent(PhotoEffectsHelper.EffectTabType tab) {
        this.tab = tab;
    }
}
