package com.velbeno.gifshow.widget.guide;

/**
 * The guide mask was touched; cancelled when the touch dismissed the guide without acting.
 */
public class MaskTouchEvent {
  public final boolean cancelled;
  public final String tag;

  public MaskTouchEvent(boolean cancelled, String tag) {
    this.cancelled = cancelled;
    this.tag = tag;
  }
}
