package com.velbeno.gifshow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Starts the fall of the coin a message carries: it drops past the container's bottom edge in a
 * second and is then taken out of the container.
 */
public final class CoinRainHandler extends Handler {
    private final CoinRainAnimator animator;

    public CoinRainHandler(CoinRainAnimator animator, Looper looper) {
        super(looper);
        this.animator = animator;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != CoinRainAnimator.MSG_FALL || this.animator.cancelled) {
            return;
        }
        final View coinView = (View) msg.obj;
        coinView.animate().y(this.animator.container.getHeight()).setDuration(1000L).withEndAction(new Runnable() {
            @Override
            public void run() {
                CoinRainHandler.this.animator.container.removeView(coinView);
            }
        }).start();
    }
}
