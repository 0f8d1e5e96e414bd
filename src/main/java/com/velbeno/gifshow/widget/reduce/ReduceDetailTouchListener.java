package com.velbeno.gifshow.widget.reduce;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the panel's action while it is pressed; the click itself is left to the click listener.
 */
public final class ReduceDetailTouchListener implements View.OnTouchListener {
    private final ReduceHelper helper;

    public ReduceDetailTouchListener(ReduceHelper helper) {
        this.helper = helper;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
