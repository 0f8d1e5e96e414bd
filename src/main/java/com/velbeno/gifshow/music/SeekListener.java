/*
 * Listens to the clip seek bar. While the user drags, the progress is mapped to a player time,
 * which updates the start-time label and is mirrored onto two other bars without seeking. The
 * actual seek happens only when the drag ends.
 */
package com.velbeno.gifshow.music;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final MusicClipActivity activity;

    SeekListener(MusicClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(this.activity.player != null && this.activity.player.getDuration() > 0 && fromUser) {
            // Progress scales against the bar's max; e.g. 50 of 100 on a 200000 ms track gives
            // 100000 ms.
            int seekTo = (int)(progress * 1.0F / seekBar.getMax() * this.activity.player.getDuration());
            this.activity.mStartTimeView.setText(MusicClipActivity.formatTime(seekTo));
            this.activity.mPlayerSeekBar.setProgress(progress);
            this.activity.mClipSeekBarFake.setProgress(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Marks a drag in progress until onStopTrackingTouch clears it.
        this.activity.trackingSeekBar = true;
    }

    @Override
    @Instrumented
    public final void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
        this.activity.trackingSeekBar = false;
        // A missing player or a zero duration skips the seek.
        if(this.activity.player != null && this.activity.player.getDuration() > 0) {
            int seekTo = (int)(seekBar.getProgress() * 1.0F / seekBar.getMax() * this.activity.player.getDuration());
            this.activity.seekTo(seekTo, false, true);
        }
    }
}
