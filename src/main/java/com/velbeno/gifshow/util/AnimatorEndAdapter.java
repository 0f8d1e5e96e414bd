/*
 * Animator listener that reposts only the end event to the main looper, so subclasses receive
 * onAnimationEndPost on the main thread. Every other callback is final and empty, so subclasses
 * cannot react to start, cancel, repeat, pause or resume.
 */
package com.velbeno.gifshow.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;

public class AnimatorEndAdapter extends AnimatorListenerAdapter {
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // Posting defers the callback to a later message even when the end already fires on the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                onAnimationEndPost(animation);
            }
        });
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationPause(Animator animation) {

    }

    @Override
    public final void onAnimationResume(Animator animation) {

    }


    public void onAnimationEndPost(Animator animation) {
    }
}
