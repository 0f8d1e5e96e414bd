package com.velbeno.utility;

/**
 * Gives a value when asked, so that the asker reads the current one each time.
 */
public interface ValueProvider<T> {
    T get();
}
