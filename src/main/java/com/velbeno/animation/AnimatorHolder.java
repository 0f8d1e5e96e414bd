/*
 * Pairs a ValueAnimator with a saved play time that starts at -1.
 */
package com.velbeno.animation;

import android.animation.ValueAnimator;

public final class AnimatorHolder {

  public ValueAnimator valueAnimator;
  public long pausedPlayTime = -1;

  public AnimatorHolder(ValueAnimator animator) {
    this.valueAnimator = animator;
  }
}
