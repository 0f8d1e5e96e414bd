/*
 * Wraps an activity's existing content in a SwipeLayout so that a completed right swipe finishes
 * the activity. The decor view's first child moves into the layout, which is then added to the
 * decor view; if the decor view has no children yet, the layout is added empty, so this belongs
 * after the content is set.
 */
package com.velbeno.gifshow.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.widget.SwipeLayout;
import com.velbeno.utility.EdgeSlopUtils;

public class SwipeBackHelper {

  public interface SwipeCallback {
  }

  public static SwipeLayout attachSwipeBack(final Activity activity) {
    // Always null, so onSlideEnd always finishes the activity.
    final SwipeCallback callback = null;
    SwipeLayout swipeLayout = (SwipeLayout) EdgeSlopUtils.inflateView(activity, R.layout.swipe_layout);
    SwipeLayoutHolder helper = new SwipeLayoutHolder(swipeLayout);
    helper.swipeLayout.setOnSwipedRightListener(new SwipeLayout.OnSwipeListener() {
      @Override
      public final void onSlideEnd() {
        if (callback == null) {
          activity.finish();
        }
      }
    });
    // attach to decorView
    if (activity != null && activity.getWindow() != null
        && activity.getWindow().getDecorView() instanceof ViewGroup) {
      ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
      if (decorView != null) {
        // move content view to inner swipeView
        if (decorView.getChildCount() > 0) {
          // Only the first child moves, and it is removed first because a view can have only one
          // parent.
          View contentView = decorView.getChildAt(0);
          decorView.removeView(contentView);
          helper.swipeLayout.addView(contentView);
          helper.swipeLayout.setScrollView(contentView);
        }
        decorView.addView(helper.swipeLayout);
      }
    }
    return swipeLayout;
  }

  /**
   * Holds the layout reference used while wiring it up in attachSwipeBack.
   */
  static final class SwipeLayoutHolder {
    final SwipeLayout swipeLayout;

    SwipeLayoutHolder(SwipeLayout swipeLayout) {
      this.swipeLayout = swipeLayout;
    }
  }

}
