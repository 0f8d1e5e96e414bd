package com.velbeno.gifshow.activity.record;

import android.view.View;

/**
 * The take-picture screen's timer button: selected, the next shot waits for the countdown.
 */
final class TimerButtonClickListener implements View.OnClickListener {
  private final TakePictureFragment fragment;

  TimerButtonClickListener(TakePictureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.timerButton.setSelected(!fragment.timerButton.isSelected());
  }
}
