package com.velbeno.gifshow.magicemoji;

/**
 * An effect that starts over when recording starts over.
 */
public interface FilterLifecycle {
    void reset();
}
