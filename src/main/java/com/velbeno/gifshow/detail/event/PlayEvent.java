/*
 * Event carrying a photo and its playback change, one of play, pause, resume or stop.
 */
package com.velbeno.gifshow.detail.event;

import com.velbeno.gifshow.entity.Photo;

public class PlayEvent {
  public enum Status {
    PLAY, PAUSE, RESUME, STOP;
  }
  public final Photo photo;
  public final Status status;
  public PlayEvent(Photo photo, Status status) {
    this.photo = photo;
    this.status = status;
  }
}
