/*
 * Hides the preview image (GONE) when the animation it listens to ends, whether that animation
 * finished or was cancelled.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CameraFragment$2 extends AnimatorListenerAdapter {
    final CameraFragment fragment;

    CameraFragment$2(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.fragment.mPreviewImage.setVisibility(8);
    }
}
