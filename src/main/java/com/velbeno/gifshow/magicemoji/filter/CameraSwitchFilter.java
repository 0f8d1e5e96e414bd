package com.velbeno.gifshow.magicemoji.filter;

/**
 * An effect that asks for a camera: getFacing gives 1 for the front one, 0 for the back one and a
 * negative value for no switch.
 */
public interface CameraSwitchFilter {
    int getFacing();
}
