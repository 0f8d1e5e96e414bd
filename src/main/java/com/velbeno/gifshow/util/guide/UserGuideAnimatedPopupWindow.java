/*
 * Shows a popup that takes no touch or focus and plays a guide animation on a ring-drawing view.
 * The constructor inflates the layout, finds the annular view and starts a 330 ms
 * fade-and-scale-in. When that ends, stepCount becomes 1 and startStepAnimation runs a 1240 ms
 * integer animator that drives the drawing listener. The end listener then replays the step once
 * more and runs the exit animation, each phase replacing the single animator field. The step
 * count, animator, views and evaluators are package-visible so those listener classes can read and
 * change them.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.kwai.mercury.R;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.UiUtils;

import java.util.HashMap;

public final class UserGuideAnimatedPopupWindow extends PopupWindow {
  ArgbEvaluator argbEvaluator = new ArgbEvaluator();
  IntEvaluator intEvaluator = new IntEvaluator();
  int stepCount = 0;
  boolean dismissing = false;
  Context context;
  ValueAnimator animator;
  View contentView;
  UserGuideAnnularView annularView;
  HashMap<Float, Integer> alphaCache = new HashMap();

  // Converts dp to px, caching each converted value
  int getCachedPx(float dp) {
    // Keys are the dp values passed in. The frame listener asks for the same few sizes on every
    // frame, so after the first frame each lookup skips the conversion; context must already be
    // set.
    if (this.alphaCache.containsKey(dp)) {
      return this.alphaCache.get(dp);
    }
    int px = UiUtils.dpToPx(this.context, dp);
    this.alphaCache.put(dp, px);
    return px;
  }

  void startStepAnimation() {
    // The value runs from 0 to 1240 over 1240 ms, so it reads as elapsed milliseconds, which is
    // how the update listener's phase boundaries are written.
    this.animator = ValueAnimator.ofInt(0, 1240);
    this.animator.setDuration(1240L);
    this.animator.addUpdateListener(new UserGuideEnterAnimListener(this));
    this.animator.addListener(new UserGuideEnterEndListener(this));
    this.animator.start();
  }

  public UserGuideAnimatedPopupWindow(Context context) {
    super(context);

    this.context = context;
    this.contentView = EdgeSlopUtils.inflateView(context, R.layout.user_guide_animated_popup);
    this.annularView = ((UserGuideAnnularView) this.contentView.findViewById(R.id.user_guide_annular));
    setContentView(this.contentView);
    // With touch and focus off, input goes to the window underneath while the guide plays.
    setTouchable(false);
    setOutsideTouchable(false);
    setFocusable(false);
    // -2 is wrap content, so the popup takes the size of the inflated layout.
    setWidth(-2);
    setHeight(-2);
    setBackgroundDrawable(new ColorDrawable(0));
    this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
    this.animator.setDuration(330L);
    this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public final void onAnimationUpdate(ValueAnimator animation) {
        // Alpha and both scales move together from 0 to 1, so the content grows in while it fades
        // in.
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        UserGuideAnimatedPopupWindow.this.contentView.setAlpha(value);
        UserGuideAnimatedPopupWindow.this.contentView.setScaleX(value);
        UserGuideAnimatedPopupWindow.this.contentView.setScaleY(value);
      }
    });
    this.animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Counts the intro as the first step, so stepCount is 1 when the first step animation ends
        // and the end listener schedules exactly one more.
        stepCount += 1;
        startStepAnimation();
      }
    });
    this.animator.start();
  }
}
