/*
 * Passes lyric-view events to MusicClipActivity: a time change updates the lyric time label, and a
 * lyric seek moves playback through seekTo.
 */
package com.velbeno.gifshow.music;

import com.velbeno.gifshow.widget.lrc.LrcListener;

final class LyricsListener implements LrcListener {
    final MusicClipActivity activity;

    LyricsListener(MusicClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLyricTimeChanged(int timeStampMs) {
        this.activity.mLrcTimeView.setText(MusicClipActivity.formatTime(timeStampMs));
    }

    @Override
    public final void onLyricSeek(int timeStampMs) {
        this.activity.seekTo(timeStampMs, true, false);
    }
}
