/*
 * End listener for the exit animation; it dismisses the popup through AppUtils.dismissPopup only
 * after the fade-out has run to its end.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velbeno.utility.AppUtils;

final class UserGuideExitEndListener extends AnimatorListenerAdapter {
  final UserGuideAnimatedPopupWindow popupWindow;

  UserGuideExitEndListener(UserGuideAnimatedPopupWindow popupWindow) {
    this.popupWindow = popupWindow;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    AppUtils.dismissPopup(this.popupWindow);
  }
}
