/*
 * Hides the panel's action text while the animator it listens to is running, and shows it again
 * when the animator ends.
 */
package com.velbeno.gifshow.widget.reduce;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The panel's action shows once the snapshot has faded in.
 */
public final class ReduceAnimationListener extends AnimatorListenerAdapter {
    private final ReduceHelper helper;

    public ReduceAnimationListener(ReduceHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        helper.actionTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // AnimatorListenerAdapter gets onAnimationEnd after a cancel as well, so the action
        // reappears either way.
        helper.actionTextView.setVisibility(View.VISIBLE);
    }
}
