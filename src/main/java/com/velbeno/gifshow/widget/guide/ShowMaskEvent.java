package com.velbeno.gifshow.widget.guide;

/**
 * Asks the feed tab of that page type to scroll to position and lay the guide mask over it; tag
 * (the photo id) comes back in the mask's MaskTouchEvent.
 */
public class ShowMaskEvent {
  public final int pageType;
  public final int position;
  public final String tag;

  public ShowMaskEvent(int pageType, int position, String tag) {
    this.pageType = pageType;
    this.position = position;
    this.tag = tag;
  }
}
