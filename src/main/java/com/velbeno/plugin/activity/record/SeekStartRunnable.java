/*
 * Returns preview playback to the clip start. Unless the activity is finishing, it resets the
 * progress animator, pauses the player and seeks to activity.clipStart. Any Throwable is caught
 * and reported under the seekstart tag instead of propagating.
 */
package com.velbeno.plugin.activity.record;

import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.Log;

final class SeekStartRunnable implements Runnable {

	final VideoClipActivity activity;

	SeekStartRunnable(final VideoClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (!this.activity.isFinishing()) {
				this.activity.clipController.reset();
				this.activity.mediaPlayer.pause();
				
				new StringBuilder().append("current:")
						.append(this.activity.mediaPlayer.getCurrentPosition())
						.append(" / mClipEndTime ")
						.append(this.activity.clipEnd).toString();
				Log.logDebug();
				this.activity.mediaPlayer.seekTo(this.activity.clipStart);
			}
		} catch (final Throwable throwable) {
			StatLogger.logError("seekstart", throwable);
		}
	}
}
