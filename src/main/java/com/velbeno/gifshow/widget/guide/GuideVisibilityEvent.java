package com.velbeno.gifshow.widget.guide;

/**
 * A guide about the photo of that id is to be shown (visible) or hidden.
 */
public class GuideVisibilityEvent {
  public final boolean visible;
  public final String photoId;

  public GuideVisibilityEvent(boolean visible, String photoId) {
    this.visible = visible;
    this.photoId = photoId;
  }
}
