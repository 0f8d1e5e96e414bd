/*
 * When an animation ends, counts one more cycle on the shared guide and starts the next ripple
 * cycle at once, with no delay and no attachment check.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CycleEndListener extends AnimatorListenerAdapter {
    final UserGuideAnimator guide;

    CycleEndListener(UserGuideAnimator userGuideAnimator) {
        this.guide = userGuideAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.guide.cycleCount = this.guide.cycleCount + 1;
        UserGuideAnimator.startCycle(this.guide);
    }
}
