package com.velbeno.gifshow.events;

import com.velbeno.gifshow.adapter.AdvEffectAdapter;

/**
 * An effect of the effects list was chosen; position is its place in the list.
 */
public class EffectActionEvent {
    public final AdvEffectAdapter.AdvEffect effect;

    public final int position;

    public EffectActionEvent(AdvEffectAdapter.AdvEffect effect, int position) {
        this.effect = effect;
        this.position = position;
    }
}
