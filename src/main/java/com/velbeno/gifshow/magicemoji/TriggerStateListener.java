package com.velbeno.gifshow.magicemoji;

import com.velbeno.plugin.magicemoji.filter.trigger.state.TriggerState;

/**
 * A filter told of each frame's trigger state.
 */
public interface TriggerStateListener {
    void onTriggerState(TriggerState state);
}
