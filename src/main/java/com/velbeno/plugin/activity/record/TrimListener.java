/*
 * Handles the trimmer's callbacks for VideoClipActivity: ending a drag pauses preview. A new frame
 * range is converted to milliseconds, and an unchanged range resumes playback while a new one is
 * stored and the player seeks to its start.
 */
package com.velbeno.plugin.activity.record;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.trimvideo.FrameAdapter;

final class TrimListener implements FrameAdapter {

	final VideoClipActivity activity;

	TrimListener(final VideoClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTrimStopped() {
		try {
			// Removing queued callbacks keeps a pending stopRunnable from firing. An
			// IllegalStateException from the player is ignored.
			this.activity.handler.removeCallbacksAndMessages(null);
			if (this.activity.mediaPlayer != null
					&& this.activity.mediaPlayer.isPlaying()) {
				this.activity.clipController.animator.pause();
				this.activity.mediaPlayer.pause();
			}
		} catch (IllegalStateException ignored) {
		}
	}

	@Override
	public final void onTrimRangeChanged(final int startFrame,
			final int endFrame) {
		if (endFrame < startFrame) {
			return;
		}

		VideoClipActivity.pausePlayback(this.activity);
		int realtimeStart = 0;
		int realtimeEnd = 0;

		// Indices become times by multiplying by seekTarget: seekTarget 100 with frames 5 and 40
		// gives 500 and 4000.
		realtimeStart = this.activity.seekTarget * startFrame
				;
		realtimeEnd = this.activity.seekTarget * endFrame
				;
		new StringBuilder().append("firstFrameIndex :").append(startFrame)
				.append(" firstFrameAudioTime :").append(realtimeStart)
				.toString();
		Log.logDebug();
		// A span under 1000 ms is still stored, but a toast is shown and playback is not started.
		if (realtimeEnd - realtimeStart < 1000) {
			this.activity.clipStart = realtimeStart;
			this.activity.startOffset = realtimeStart;
			this.activity.clipEnd = realtimeEnd;
			this.activity.adjustedEnd = realtimeEnd;
			ToastUtil.info(R.string.dk, new Object[0]);
		} else {
			if (realtimeStart == this.activity.clipStart) {
				if (realtimeEnd == this.activity.clipEnd) {
					// For the same range, play goes on if more than 100 ms remain, with
					// stopRunnable posted for the rest; current 3950 and clipEnd 4000 stop at
					// once.
					if (this.activity.clipEnd > this.activity.mediaPlayer
							.getCurrentPosition() + 100) {
						this.activity.handler.postDelayed(
								this.activity.stopRunnable,
								this.activity.clipEnd
										- this.activity.mediaPlayer
												.getCurrentPosition());
						if (this.activity.clipController.animator.isPaused()) {
							this.activity.clipController.animator.resume();
						} else {
							this.activity.clipController.animator.start();
						}
						this.activity.mediaPlayer.start();
					} else {
						this.activity.handler.post(this.activity.stopRunnable);
					}
					return;
				}
			}
			this.activity.clipStart = realtimeStart;
			this.activity.startOffset = this.activity.clipStart;
			this.activity.clipEnd = realtimeEnd;
			this.activity.adjustedEnd = this.activity.clipEnd;
			// A new range sets the animator duration to its length and seeks to the start without
			// starting playback.
			this.activity.clipController.setPosition(this.activity.clipEnd - this.activity.clipStart);
			if (this.activity.mediaPlayer != null) {
				this.activity.mediaPlayer.seekTo(this.activity.clipStart);
			}
		}
	}
}
