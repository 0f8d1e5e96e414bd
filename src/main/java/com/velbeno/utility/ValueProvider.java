package com.velbeno.utility;

/**
 * Supplies a value when asked, so that the holder reads the current one each time.
 */
public interface ValueProvider<T> {

  T get();
}
