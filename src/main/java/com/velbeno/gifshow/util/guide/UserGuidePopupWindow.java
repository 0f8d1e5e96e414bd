/*
 * Focusable popup that shows one text resource in a bubble and closes itself after 10 seconds. The
 * constructor inflates the layout into a FrameLayout, sets the text and measures it. It then posts
 * a dismiss task on a main-thread Handler shared by all instances. dismiss removes that task, so a
 * popup closed early leaves no pending callback.
 */
package com.velbeno.gifshow.util.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.utility.EdgeSlopUtils;

public final class UserGuidePopupWindow extends PopupWindow {
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
  private Context context;
  private Runnable dismissTask;

  public UserGuidePopupWindow(Context context, int textRes) {
    super(context);

    this.context = context;
    FrameLayout frameLayout = new FrameLayout(context);
    View view = EdgeSlopUtils.inflateView(frameLayout, R.layout.user_guide_popup);
    frameLayout.addView(view);

    ((TextView) view.findViewById(R.id.user_guide_bubble)).setText(textRes);
    // Measuring with UNSPECIFIED lets the content report its natural size, so the measured width
    // and height are available before the popup is shown.
    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    frameLayout.measure(measureSpec, measureSpec);
    setContentView(frameLayout);
    setWidth(-2);
    setHeight(-2);
    setTouchable(true);
    // Touchable outside with a background set, so a tap outside the bubble closes it, and
    // focusable so key events reach the popup.
    setOutsideTouchable(true);
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(0));
    if (10000L > 0L) {
      this.dismissTask = new Runnable() {
        @Override
        public final void run() {
          Activity activity = (Activity) context;
          // Casts context to Activity and dismisses only when the activity is not finishing, still
          // has a window and the content is still attached to a window.
          if ((activity.isFinishing()) || (activity.getWindow() == null) ||
              (UserGuidePopupWindow.this.getContentView().getWindowToken() == null) ||
              (context == null) ||
              (((Activity) context).isFinishing())) {
            return;
          }
          UserGuidePopupWindow.this.dismiss();
        }
      };
      UserGuidePopupWindow.mainHandler.postDelayed(this.dismissTask, 10000L);
    }
  }

  @Override
  public final void dismiss() {
    super.dismiss();
    // Removing the task here covers both manual and timed dismissal; removeCallbacks does nothing
    // if the task has already run.
    UserGuidePopupWindow.mainHandler.removeCallbacks(this.dismissTask);
  }

  public enum Type {
    BUBBLE, OVERLAY
  }
}
