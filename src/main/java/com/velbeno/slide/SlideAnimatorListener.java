/*
 * Finishes a slide: on animation end it marks the helper finished, redraws the view's parent and
 * notifies the slide listener.
 */
package com.velbeno.slide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

public final class SlideAnimatorListener extends AnimatorListenerAdapter {

  final SlideHelper helper;

  public SlideAnimatorListener(SlideHelper helper) {
    this.helper = helper;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Needs helper.view to have a ViewGroup parent and helper.listener to be set, or the cast or
    // call throws.
    helper.finished = true;
    ((ViewGroup) helper.view.getParent()).invalidate();
    helper.listener.onSlideEnd();
  }
}
