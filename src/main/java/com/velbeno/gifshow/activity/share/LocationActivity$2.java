/*
 * Works out from height changes of the location screen's root whether the keyboard opened or
 * closed, and shows or hides the bar above the keyboard to match. It records the state in the
 * activity's keyboardVisible field. Each change also posts a requestLayout task for the bar 100 ms
 * later.
 */
package com.velbeno.gifshow.activity.share;

import android.view.View;

final class LocationActivity$2 implements View.OnLayoutChangeListener {
  final LocationActivity activity;

  LocationActivity$2(LocationActivity paramLocationActivity) {
    activity = paramLocationActivity;
  }

  @Override
  public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      // Only height changes of a visible, non-empty view count.
      if (right == oldRight && view.getHeight() > 0 && view.getVisibility() == View.VISIBLE)
        if ((activity.keyboardThreshold < oldBottom - bottom) && (!activity.keyboardVisible))
        {
          activity.keyboardVisible = true;
          activity.mKeyboardTopOperationBar.setVisibility(View.VISIBLE);
          activity.mKeyboardTopOperationBar.postDelayed(new LocationActivity$2$1(this), 100);
        }
        else if (bottom - oldBottom > activity.keyboardThreshold && activity.keyboardVisible)
        {
          activity.keyboardVisible = false;
          activity.mKeyboardTopOperationBar.setVisibility(View.GONE);
          activity.mKeyboardTopOperationBar.postDelayed(new LocationActivity$2$2(this), 100);
        }
  }
}
