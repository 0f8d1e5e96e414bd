package com.velbeno.gifshow.activity.record.beautify;

/**
 * Posted on the EventBus when the user picks or edits a beauty preset; a null config turns beauty
 * off. The camera's beauty switch saves and applies it.
 */
public final class BeautifyConfigChangedEvent {
  public final BeautifyConfig config;

  public BeautifyConfigChangedEvent(BeautifyConfig config) {
    this.config = config;
  }
}
