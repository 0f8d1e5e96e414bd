package com.velbeno.gifshow;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

/**
 * State of a coin rain over one container: the coins dropped, the handler that starts each coin's
 * fall, and whether the rain was cancelled.
 */
public final class CoinRainAnimator {
    static final int MSG_FALL = 1;
    public final ViewGroup container;
    public final Random random = new Random();
    public final int coinCount = 12;
    public CoinRainHandler handler;
    public boolean cancelled;

    public CoinRainAnimator(ViewGroup container) {
        this.container = container;
    }

    public final Message obtainFallMessage(View coinView) {
        return Message.obtain(this.handler, MSG_FALL, coinView);
    }
}
