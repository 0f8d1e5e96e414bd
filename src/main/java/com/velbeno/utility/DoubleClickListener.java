package com.velbeno.utility;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A click listener that tells its listener of double taps: a second click within the double-tap
 * timeout. Single clicks do nothing.
 */
public class DoubleClickListener implements View.OnClickListener {

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    private final OnDoubleClickListener listener;
    private long lastClickTime;

    public DoubleClickListener(OnDoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime > 0 && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastClickTime = 0;
            listener.onDoubleClick();
        } else {
            lastClickTime = now;
        }
    }
}
