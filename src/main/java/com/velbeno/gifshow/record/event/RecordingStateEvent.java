package com.velbeno.gifshow.record.event;

/** Recording started (true) or stopped (false). */
public final class RecordingStateEvent {
  public final boolean recording;

  public RecordingStateEvent(boolean recording) {
    this.recording = recording;
  }
}
