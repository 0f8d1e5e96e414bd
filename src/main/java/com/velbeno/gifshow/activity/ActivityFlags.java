/*
 * Holds one mutable enabled switch in a nested static holder.
 */
package com.velbeno.gifshow.activity;

public final class ActivityFlags {
  public static class Flags {
    public boolean enabled;
  }
}
