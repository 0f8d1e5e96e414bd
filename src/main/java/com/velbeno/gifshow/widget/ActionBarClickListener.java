package com.velbeno.gifshow.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click at a time: a click within CLICK_INTERVAL_MS of
 * the last one it let through is dropped, so a double tap does not act twice.
 */
public abstract class ActionBarClickListener implements View.OnClickListener {

    private static final long CLICK_INTERVAL_MS = 500;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        doClick(v);
    }

    public abstract void doClick(View v);
}
