/*
 * Animator listener that hides the fragment's blurred preview image (View.GONE) when its animation
 * ends, which also happens when the animation is cancelled.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CameraFragment$36 extends AnimatorListenerAdapter {
    final CameraFragment fragment;

    CameraFragment$36(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.fragment.mBlurPreviewImage.setVisibility(View.GONE);
    }
}
