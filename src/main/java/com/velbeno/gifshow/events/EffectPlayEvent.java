package com.velbeno.gifshow.events;

import com.velbeno.gifshow.adapter.AdvEffectAdapter;

/**
 * An effect of the effects list is pressed (play true) or released (play false); position is its
 * place in the list.
 */
public class EffectPlayEvent {
    public final AdvEffectAdapter.AdvEffect effect;

    public final int position;

    public final boolean play;

    public EffectPlayEvent(AdvEffectAdapter.AdvEffect effect, int position, boolean play) {
        this.effect = effect;
        this.position = position;
        this.play = play;
    }
}
