/*
 * Drives the trimmer's progress indicator with a linear 0 to 1 animation, passing every animated
 * value to activity.videoTrimmer.setProgress.
 */
package com.velbeno.plugin.activity.record;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.velbeno.animation.AnimatorWrapper;

final class ClipProgressAnimator {

	ClipProgressAnimator(final VideoClipActivity activity) {
		this.activity = activity;
		this.animator = new AnimatorWrapper(ValueAnimator.ofFloat(0, 1));
		this.animator.setInterpolator(new LinearInterpolator());
		this.animator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public final void onAnimationUpdate(
							final ValueAnimator animation) {
						ClipProgressAnimator.this.activity.videoTrimmer
								.setProgress((Float) animation
										.getAnimatedValue());
					}
				});
	}

	final VideoClipActivity activity;

	AnimatorWrapper animator;

	/**
	 * The argument becomes the sweep duration in milliseconds, so passing the clip length makes
	 * the indicator reach the end as the clip does.
	 */
	public final void setPosition(final int msec) {
		this.animator.setDuration(msec);
	}

	/**
	 * Cancels the sweep and puts the indicator back at 0.
	 */
	public final void reset() {
		this.animator.cancel();
		this.activity.videoTrimmer.setProgress(0);
	}
}
