/*
 * Per-frame listener for the step animation. It turns the animated value into the inner circle's
 * radius and color and the first ring's radius, stroke width and color, then writes them into the
 * popup's annular view. Sizes come from getCachedPx, and radii and colors are interpolated with
 * the popup's shared IntEvaluator and ArgbEvaluator. Both shapes are centered at 22.5 dp on each
 * axis, and the second oval is emptied on every frame.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.ValueAnimator;

final class UserGuideEnterAnimListener implements ValueAnimator.AnimatorUpdateListener {
  final UserGuideAnimatedPopupWindow popupWindow;

  UserGuideEnterAnimListener(UserGuideAnimatedPopupWindow popupWindow) {
    this.popupWindow = popupWindow;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // Elapsed milliseconds, from 0 to 1240.
    int animatedValue = ((Integer) animation.getAnimatedValue()).intValue();
    int circleRadius;
    int circleColor;
    // Inner circle: appear (0-250), shrink (250-580), grow and fade out (580-1240)
    if (animatedValue < 250) {
      circleRadius = this.popupWindow.getCachedPx(17.5F);
      circleColor = ((Integer) this.popupWindow.argbEvaluator.evaluate(animatedValue / 250.0F,
          16777215, -1073741825)).intValue();
    } else if (animatedValue < 580) {
      // The fraction is progress within the 330 ms phase. At 415 it is (415 - 250) / 330 = 0.5, so
      // if the two sizes convert to 35 and 25 px the radius is 35 + 0.5 * (25 - 35) = 30.
      circleRadius = this.popupWindow.intEvaluator.evaluate((animatedValue - 250) / 330.0F,
          Integer.valueOf(this.popupWindow.getCachedPx(17.5F)),
          Integer.valueOf(this.popupWindow.getCachedPx(12.5F)))
          .intValue();
      circleColor = ((Integer) this.popupWindow.argbEvaluator.evaluate((animatedValue - 250) / 330.0F,
          -1073741825, -419430401)).intValue();
    } else if (animatedValue < 1240) {
      // The last 660 ms grow the circle from 12.5 dp to 20 dp while its color moves to the end
      // value.
      circleRadius = this.popupWindow.intEvaluator
          .evaluate((animatedValue - 250 - 330) / 660.0F,
              Integer.valueOf(this.popupWindow.getCachedPx(12.5F)),
              Integer.valueOf(this.popupWindow.getCachedPx(20.0F))).intValue();
      circleColor = ((Integer) this.popupWindow.argbEvaluator.evaluate((animatedValue - 250 - 330) / 660.0F,
          -419430401, 16777215)).intValue();
    } else {
      // Reached only on the final value 1240; a zero radius leaves no circle.
      circleColor = 0;
      circleRadius = 0;
    }
    this.popupWindow.annularView.setCirclePaintColor(circleColor);
    this.popupWindow.annularView
        .setCircleGeometry(this.popupWindow.getCachedPx(22.5F), this.popupWindow.getCachedPx(22.5F),
            circleRadius);
    int ovalColor;
    int ovalStrokeWidth;
    int ovalRadius;
    // Outer ring: expands and fades during 580-1240, its stroke thickens then thins
    if ((animatedValue >= 580) && (animatedValue < 1240)) {
      // Shares the 580 to 1240 span with the circle's last phase, so the ring starts at the
      // circle's 12.5 dp size and spreads out to 40 dp as the circle grows.
      float progress = (animatedValue - 580.0F) / 660.0F;
      ovalRadius = this.popupWindow.intEvaluator
          .evaluate(progress, Integer.valueOf(this.popupWindow.getCachedPx(12.5F)),
              Integer.valueOf(this.popupWindow.getCachedPx(40.0F))).intValue();
      ovalColor = ((Integer) this.popupWindow.argbEvaluator
          .evaluate(progress, Integer.MAX_VALUE, 16777215)).intValue();
      // The stroke rises from 0 to 1.25 dp over the first 160 ms of the ring, where at 660 the
      // fraction is (660 - 580) / 160 = 0.5. It then falls back to 0 over the remaining 500 ms.
      if (animatedValue < 740) {
        ovalStrokeWidth = this.popupWindow.intEvaluator
            .evaluate((animatedValue - 580.0F) / 160.0F, Integer.valueOf(0),
                Integer.valueOf(this.popupWindow.getCachedPx(1.25F))).intValue();
      } else if (animatedValue < 1240) {
        ovalStrokeWidth = this.popupWindow.intEvaluator.evaluate(
            (animatedValue - 580.0F - 160.0F) / 500.0F,
            Integer.valueOf(this.popupWindow.getCachedPx(1.25F)), Integer.valueOf(0)).intValue();
      } else {
        ovalStrokeWidth = 0;
      }
    } else {
      ovalRadius = 0;
      ovalStrokeWidth = 0;
      ovalColor = 0;
    }
    this.popupWindow.annularView
        .setFirstOvalBounds(this.popupWindow.getCachedPx(22.5F), this.popupWindow.getCachedPx(22.5F), ovalRadius);
    this.popupWindow.annularView.setFirstOvalPaintStrokeWidth(ovalStrokeWidth);
    this.popupWindow.annularView.setFirstOvalPaintColor(ovalColor);
    // The second oval gets zero size, width and color on every frame, so it contributes nothing to
    // the drawing.
    this.popupWindow.annularView.setSecondOvalBounds(0.0F, 0.0F, 0.0F);
    this.popupWindow.annularView.setSecondOvalPaintStrokeWidth(0);
    this.popupWindow.annularView.setSecondOvalPaintColor(0);
    // The view's setters do not redraw, so this call is what puts the new values on screen.
    this.popupWindow.annularView.invalidate();
  }
}
