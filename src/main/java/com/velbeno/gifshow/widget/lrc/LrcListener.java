package com.velbeno.gifshow.widget.lrc;

/** Told by a LyricsView when the user picks a line: the time shown, and the time to seek to. */
public interface LrcListener {
  void onLyricTimeChanged(int timeStampMs);

  void onLyricSeek(int timeStampMs);
}
