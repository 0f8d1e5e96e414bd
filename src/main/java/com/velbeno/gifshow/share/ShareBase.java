package com.velbeno.gifshow.share;

/** A ready share of one thing (an image, a card) that runs when asked. */
public abstract class ShareBase {
  public abstract void share();
}
