package com.velbeno.gifshow.magicemoji;

/**
 * A filter that can go back to its first state (its animation from the start).
 */
public interface Resettable {
    void reset();
}
