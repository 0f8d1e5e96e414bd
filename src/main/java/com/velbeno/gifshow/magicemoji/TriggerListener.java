package com.velbeno.gifshow.magicemoji;

/**
 * A filter told when a trigger (a touch or a detected motion) fires.
 */
public interface TriggerListener {
    void onTrigger(int index);
}
