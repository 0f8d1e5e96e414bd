package com.velbeno.utility;

/**
 * Argument checks: each returns its argument, so a check can stand where the value is used.
 */
public final class Preconditions {

  private Preconditions() {
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }
}
