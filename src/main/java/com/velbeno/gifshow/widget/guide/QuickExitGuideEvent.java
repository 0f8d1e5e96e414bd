package com.velbeno.gifshow.widget.guide;

/**
 * The user left a photo's detail page quickly: the feed page it came from (source), the photo's
 * position in that feed and its id.
 */
public class QuickExitGuideEvent {
  public final int source;
  public final int position;
  public final String photoId;

  public QuickExitGuideEvent(int source, int position, String photoId) {
    this.source = source;
    this.position = position;
    this.photoId = photoId;
  }
}
