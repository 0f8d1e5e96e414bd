package com.velbeno.gifshow.widget.guide;

/**
 * Removes the photo of that id from the feed, unless cancelled.
 */
public class FeedRemoveEvent {
  public final boolean cancelled;
  public final String photoId;

  public FeedRemoveEvent(boolean cancelled, String photoId) {
    this.cancelled = cancelled;
    this.photoId = photoId;
  }
}
