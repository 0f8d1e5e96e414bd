package com.velbeno.gifshow.activity.record;

import android.view.View;
import android.widget.ImageView;

/**
 * The torch button of the take-picture screen, as TorchController drives it.
 */
final class FlashButtonHolder {
  final View button;

  FlashButtonHolder(View button) {
    this.button = button;
  }

  /** 0 (clear) to 255 (opaque); TorchController dims an unusable torch to 80. */
  void setButtonAlpha(int alpha) {
    if (button instanceof ImageView) {
      ((ImageView) button).setImageAlpha(alpha);
    } else {
      button.setAlpha(alpha / 255f);
    }
  }
}
