package com.velbeno.gifshow.magicemoji;

/**
 * A filter told when its trigger switches it on or off.
 */
public interface ActivationAware {
    void onActivated();

    void onDeactivated();
}
