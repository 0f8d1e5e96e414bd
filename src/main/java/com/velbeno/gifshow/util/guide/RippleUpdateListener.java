/*
 * Draws one frame of the ripple guide from the int progress of the cycle animator built in
 * UserGuideAnimator.startCycle, which counts 0 to 1570 over 1570 ms. Each frame sets a central
 * filled circle and two expanding rings on the shared annular view, all centred on px(75), px(75),
 * then invalidates once. The phases use the guide's shared IntEvaluator and ArgbEvaluator, and
 * every dp size goes through cachedPx so each conversion runs once per guide.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.ValueAnimator;

final class RippleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final UserGuideAnimator guide;

    RippleUpdateListener(UserGuideAnimator userGuideAnimator) {
        this.guide = userGuideAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Set only while the second ring is in its 540 to 1569 window; on every other frame,
        // including 1570 itself, it stays 0.
        int secondOvalRadius = 0;
        int progress = (Integer) animation.getAnimatedValue();

        // Central circle: shrink, bounce, shrink again, then grow back over one cycle
        int circleRadius;
        int circleColor;
        // Circle phases last 330, 160, 250 and 830, summing to the animator's 1570; each phase
        // subtracts the earlier lengths to get a 0 to 1 fraction. For progress 410 the fraction is
        // (410 - 330) / 160 = 0.5, so the radius is halfway between px(32.5) and px(37.5).
        if (progress < 330) {
            circleRadius = guide.intEvaluator.evaluate(progress / 330.0F,
                    Integer.valueOf(UserGuideAnimator.cachedPx(guide, 45.0F)),
                    Integer.valueOf(UserGuideAnimator.cachedPx(guide, 32.5F)));
            circleColor = (Integer) guide.argbEvaluator.evaluate(progress / 330.0F, 16777215, -1);
        } else if (progress < 490) {
            circleRadius = guide.intEvaluator.evaluate((progress - 330) / 160.0F,
                    Integer.valueOf(UserGuideAnimator.cachedPx(guide, 32.5F)),
                    Integer.valueOf(UserGuideAnimator.cachedPx(guide, 37.5F)));
            circleColor = -1;
        } else if (progress < 740) {
            circleRadius = guide.intEvaluator.evaluate((progress - 330 - 160) / 250.0F,
                    Integer.valueOf(UserGuideAnimator.cachedPx(guide, 37.5F)),
                    Integer.valueOf(UserGuideAnimator.cachedPx(guide, 32.5F)));
            circleColor = -1;
        } else if (progress <= 1570) {
            circleRadius = guide.intEvaluator.evaluate((progress - 330 - 160 - 250) / 830.0F,
                    Integer.valueOf(UserGuideAnimator.cachedPx(guide, 32.5F)),
                    Integer.valueOf(UserGuideAnimator.cachedPx(guide, 45.0F)));
            circleColor = (Integer) guide.argbEvaluator.evaluate((progress - 330 - 160 - 250) / 830.0F, -1, 16777215);
        } else {
            circleColor = 0;
            circleRadius = 0;
        }
        guide.annularView.setCirclePaintColor(circleColor);
        guide.annularView.setCircleGeometry(UserGuideAnimator.cachedPx(guide, 75.0F), UserGuideAnimator.cachedPx(guide, 75.0F),
                circleRadius);

        // First ring: expands outwards from 130 ms to 580 ms
        int firstOvalStrokeWidth;
        int firstOvalColor;
        int firstOvalRadius;
        // Progress 230 gives fraction (230 - 130) / 200 = 0.5: radius halfway from px(35) to
        // px(40) and stroke halfway from 0 to px(5). Before 130 and from 580 on, the ring is
        // zeroed.
        if (progress >= 130) {
            if (progress < 330) {
                float fraction = (progress - 130.0F) / 200.0F;
                firstOvalRadius = guide.intEvaluator.evaluate(fraction,
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 35.0F)),
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 40.0F)));
                firstOvalStrokeWidth = guide.intEvaluator.evaluate(fraction, Integer.valueOf(0),
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 5.0F)));
                firstOvalColor = (Integer) guide.argbEvaluator.evaluate(fraction, 16777215, 1308622847);
            } else if (progress < 580) {
                // Progress 455 gives (455 - 130 - 200) / 250 = 0.5, so the stroke thins halfway
                // from px(5) to px(0.5) while the radius grows toward px(47.5).
                float fraction = (progress - 130.0F - 200.0F) / 250.0F;
                firstOvalRadius = guide.intEvaluator.evaluate(fraction,
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 40.0F)),
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 47.5F)));
                firstOvalStrokeWidth = guide.intEvaluator.evaluate(fraction,
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 5.0F)),
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 0.5F)));
                firstOvalColor = (Integer) guide.argbEvaluator.evaluate(fraction, 1308622847, 16777215);
            } else {
                firstOvalRadius = 0;
                firstOvalStrokeWidth = 0;
                firstOvalColor = 0;
            }
        } else {
            firstOvalRadius = 0;
            firstOvalStrokeWidth = 0;
            firstOvalColor = 0;
        }
        guide.annularView.setFirstOvalBounds(UserGuideAnimator.cachedPx(guide, 75.0F),
                UserGuideAnimator.cachedPx(guide, 75.0F), firstOvalRadius);
        guide.annularView.setFirstOvalPaintStrokeWidth(firstOvalStrokeWidth);
        guide.annularView.setFirstOvalPaintColor(firstOvalColor);

        // Second ring: expands outwards from 540 ms to the end of the cycle
        int secondOvalColor;
        int secondOvalStrokeWidth;
        // This ring starts 40 before the first ring's 580 cutoff, so both rings are drawn from 540
        // to 579. Its growth phase lasts 830 and reaches px(62.5) instead of px(47.5).
        if (progress >= 540) {
            if (progress < 740) {
                float fraction = (progress - 540.0F) / 200.0F;
                secondOvalRadius = guide.intEvaluator.evaluate(fraction,
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 35.0F)),
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 40.0F)));
                secondOvalStrokeWidth = guide.intEvaluator.evaluate(fraction, Integer.valueOf(0),
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 5.0F)));
                secondOvalColor = (Integer) guide.argbEvaluator.evaluate(fraction, 16777215, 1308622847);
            } else if (progress < 1570) {
                // Progress 1155 gives (1155 - 740) / 830 = 0.5, a radius halfway between px(40)
                // and px(62.5).
                float fraction = (progress - 540.0F - 200.0F) / 830.0F;
                secondOvalRadius = guide.intEvaluator.evaluate(fraction,
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 40.0F)),
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 62.5F)));
                secondOvalStrokeWidth = guide.intEvaluator.evaluate(fraction,
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 5.0F)),
                        Integer.valueOf(UserGuideAnimator.cachedPx(guide, 0.5F)));
                secondOvalColor = (Integer) guide.argbEvaluator.evaluate(fraction, 1308622847, 16777215);
            } else {
                secondOvalStrokeWidth = 0;
                secondOvalColor = 0;
            }
        } else {
            secondOvalStrokeWidth = 0;
            secondOvalColor = 0;
        }
        guide.annularView.setSecondOvalBounds(UserGuideAnimator.cachedPx(guide, 75.0F),
                UserGuideAnimator.cachedPx(guide, 75.0F), secondOvalRadius);
        guide.annularView.setSecondOvalPaintStrokeWidth(secondOvalStrokeWidth);
        guide.annularView.setSecondOvalPaintColor(secondOvalColor);
        // A single invalidate after all setters, so the view redraws the circle and both rings
        // from the same progress.
        guide.annularView.invalidate();
    }
}
