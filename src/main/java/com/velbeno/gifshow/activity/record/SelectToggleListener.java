/*
 * Click listener that flips the selected state of the fragment's timer button each time it is
 * clicked.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

final class SelectToggleListener

  implements View.OnClickListener
{
  private final TakePictureFragment cameraFragment;

  SelectToggleListener(TakePictureFragment fragment)
  {
    this.cameraFragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    this.cameraFragment.timerButton.setSelected(!this.cameraFragment.timerButton.isSelected());
  }
}
