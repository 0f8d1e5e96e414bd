/*
 * Turns device orientation readings in degrees into one of four UI rotations and animates the
 * registered views over 400 ms. The views animated are every registered view plus every inflated
 * widget view. currentRotation holds the last applied rotation (0, 90, 180 or 270) and is the
 * starting angle of the next animation. Readings that map to the same rotation change nothing.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.widget.rotation.RotatableWidget;
import com.velbeno.utility.UiUtils;

import java.util.List;

public final class OrientationController {
  public int currentRotation;
  public final List<View> rotatableViews;
  public final List<RotatableWidget> rotatableWidgets;

  public OrientationController(List<View> views, List<RotatableWidget> widgets) {
    this.rotatableViews = views;
    this.rotatableWidgets = widgets;
  }

  /**
   * Null views are ignored. The view with this one id also gets new margins: in landscape (any
   * target other than 0 or 180, including -90), topMargin = 25dp minus half of (screen width -
   * view height). Example: 25dp = 75px, width 1080, height 1600 gives 75 + 260 = 335. The bottom
   * margin is 60dp plus that top margin.
   */
  private static void rotateView(int fromRotation, int toRotation, View view) {
    if (view != null) {
      if (view.getId() == 2131495421) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int topMargin;
        if ((toRotation != 0) && (toRotation != 180))
          topMargin = UiUtils.dpToPx(GifshowApplication.getInstance(), 25.0F)
                  - (UiUtils.getScreenWidth(GifshowApplication.getInstance()) - view.getHeight()) / 2;
        else
          topMargin = 0;
        layoutParams.setMargins(0, topMargin, 0, UiUtils.dpToPx(GifshowApplication.getInstance(), 60.0F) + topMargin);
        view.setLayoutParams(layoutParams);
      }
      ObjectAnimator.ofFloat(view, View.ROTATION, new float[]{fromRotation, toRotation}).setDuration(400L).start();
    }
  }

  public final void onOrientationChanged(int orientation) {
    int fromRotation = this.currentRotation;
    int toRotation;
    int rotation;
    // Readings in [225, 315) map to 90, [135, 225) to 180 and [45, 135) to 270. Anything else,
    // such as 10 or 350, maps to 0, so the UI counter-rotates against the device.
    if (orientation < 315 && orientation >= 45) {
      if (orientation < 315 && orientation >= 225) {
        toRotation = 90;
        rotation = 90;
      } else if (orientation < 225 && orientation >= 135) {
        toRotation = 180;
        rotation = 180;
      } else {
        // -90 instead of 270 so the view turns the short way from 0
        toRotation = this.currentRotation != 0 ? 270 : -90;
        rotation = 270;
      }
    } else {
      // start from -90 instead of 270 so the view turns the short way back to 0
      fromRotation = this.currentRotation != 270 ? this.currentRotation : -90;
      toRotation = 0;
      rotation = 0;
    }
    // Animating only on a change keeps small wobbles within a sector from restarting the
    // animation.
    if (this.currentRotation != rotation) {
      for (View view : this.rotatableViews) {
        rotateView(fromRotation, toRotation, view);
      }
      for (RotatableWidget widget : this.rotatableWidgets) {
        // Widgets whose view is not inflated yet pass null and are skipped by rotateView.
        rotateView(fromRotation, toRotation,
                widget.viewHolder.isInflated() ? widget.viewHolder.findView(widget.viewKey) : null);
      }
      this.currentRotation = rotation;
    }
  }
}
