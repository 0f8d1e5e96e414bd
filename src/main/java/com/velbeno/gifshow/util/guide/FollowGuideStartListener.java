package com.velbeno.gifshow.util.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Start callback of replaySlideGuide's fade-in stage.
 */
final class FollowGuideStartListener extends AnimatorListenerAdapter {
    final View backgroundView;
    final View leftView;
    final View rightView;

    FollowGuideStartListener(View view, View view2, View view3) {
        this.backgroundView = view;
        this.leftView = view2;
        this.rightView = view3;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.backgroundView.setVisibility(View.VISIBLE);
        // Both views move to +100 from the reset 0, where the replay's slide begins.
        this.leftView.setTranslationX(this.leftView.getTranslationX() + 100.0f);
        this.rightView.setTranslationX(this.rightView.getTranslationX() + 100.0f);
    }
}
