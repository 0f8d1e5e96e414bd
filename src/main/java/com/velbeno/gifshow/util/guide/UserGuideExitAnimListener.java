/*
 * Update listener for the 330 ms exit animation, which applies the value falling from 1 to 0 to
 * the content view's alpha and both scales.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.ValueAnimator;

final class UserGuideExitAnimListener implements ValueAnimator.AnimatorUpdateListener {
  final UserGuideAnimatedPopupWindow popupWindow;

  UserGuideExitAnimListener(UserGuideAnimatedPopupWindow popupWindow) {
    this.popupWindow = popupWindow;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // Frames are ignored while the popup's dismissing flag is true.
    if (!this.popupWindow.dismissing) {
      float value = ((Float) animation.getAnimatedValue()).floatValue();
      this.popupWindow.contentView.setAlpha(value);
      this.popupWindow.contentView.setScaleX(value);
      this.popupWindow.contentView.setScaleY(value);
    }
  }
}
