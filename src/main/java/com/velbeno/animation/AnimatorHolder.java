package com.velbeno.animation;

import android.animation.ValueAnimator;

public final class AnimatorHolder {

  public ValueAnimator animator;
  /**
   * Starts at -1 until a start time is recorded.
   */
  public long startTime = -1;

  public AnimatorHolder(ValueAnimator animator) {
    this.animator = animator;
  }
}
