/*
 * Runs when a step animation ends and decides whether another step or the exit follows. Either
 * choice waits 1000 ms on the main thread and acts only if the popup is still showing, so a popup
 * dismissed during the pause ends the sequence.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.velbeno.utility.AppUtils;

final class UserGuideEnterEndListener extends AnimatorListenerAdapter {
  final UserGuideAnimatedPopupWindow popupWindow;

  UserGuideEnterEndListener(UserGuideAnimatedPopupWindow popupWindow) {
    this.popupWindow = popupWindow;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    // stepCount is 1 after the first step, so one more step is scheduled. That run raises it to 2,
    // and its end takes the exit path, so the step animation plays twice in all.
    if (this.popupWindow.stepCount < 2) {
      AppUtils.postOnMainThreadDelayed(new Runnable() {
        @Override
        public final void run() {
          if (UserGuideEnterEndListener.this.popupWindow.isShowing()) {
            popupWindow.stepCount += 1;
            popupWindow.startStepAnimation();
          }
        }
      }, 1000L);
      return;
    }
    AppUtils.postOnMainThreadDelayed(new Runnable() {
      @Override
      public final void run() {
        if (UserGuideEnterEndListener.this.popupWindow.isShowing()) {
          // Counts from 1 down to 0 so the exit listener shrinks and fades the content, and its
          // end listener then dismisses the popup.
          popupWindow.animator = ValueAnimator.ofFloat(1.0F, 0.0F);
          popupWindow.animator.setDuration(330L);
          popupWindow.animator.addUpdateListener(new UserGuideExitAnimListener(popupWindow));
          popupWindow.animator.addListener(new UserGuideExitEndListener(popupWindow));
          popupWindow.animator.start();
        }
      }
    }, 1000L);
  }
}
