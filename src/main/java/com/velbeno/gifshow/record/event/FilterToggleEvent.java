/*
 * Carries a single enabled flag, which, unlike FilterSelectEvent's fields, is not final.
 */
package com.velbeno.gifshow.record.event;

public final class FilterToggleEvent {
  public boolean enabled;

  public FilterToggleEvent(boolean enabled) {
    this.enabled = enabled;
  }
}
