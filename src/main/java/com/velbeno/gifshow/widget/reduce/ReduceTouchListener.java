/*
 * Consumes every touch on the panel so nothing reaches the views beneath it. When the finger lifts
 * outside the content's on-screen bounds, it logs a cancel and closes the panel.
 */
package com.velbeno.gifshow.widget.reduce;

import android.view.MotionEvent;
import android.view.View;

/**
 * The panel takes every touch; a tap outside its content closes it.
 */
public final class ReduceTouchListener implements View.OnTouchListener {
    private final ReduceHelper helper;

    public ReduceTouchListener(ReduceHelper helper) {
        this.helper = helper;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && helper.contentView != null) {
            int[] location = new int[2];
            helper.contentView.getLocationOnScreen(location);
            // The bounds are half-open, in raw screen pixels. With content at x 100 and width 200,
            // raw x 299 is inside and 300 is outside.
            boolean inside = event.getRawX() >= location[0] && event.getRawX() < location[0] + helper.contentView.getWidth()
                    && event.getRawY() >= location[1] && event.getRawY() < location[1] + helper.contentView.getHeight();
            if (!inside) {
                helper.logEvent(9, "reduceSimilarPhoto_cancel");
                helper.dismiss();
            }
        }
        return true;
    }
}
