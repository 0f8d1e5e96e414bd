/*
 * Joins the first run of the profile slide guide to its replay. When the run ends, it resets the
 * left and right translation and the right view's X scale, then replays the sequence on the same
 * container.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ProfileGuideEndListener extends AnimatorListenerAdapter {
    final View leftView;
    final View rightView;
    final View container;

    ProfileGuideEndListener(View leftView, View rightView, View container) {
        this.leftView = leftView;
        this.rightView = rightView;
        this.container = container;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.leftView.setTranslationX(0.0f);
        this.rightView.setTranslationX(0.0f);
        this.rightView.setScaleX(0.0f);
        // The reset must come first, because replaySlideGuide reads the current translations. With
        // 0 here, its slides run from 100 to -100 px.
        GuideBubbles.replaySlideGuide(this.container);
    }
}
