/*
 * Cancels on any touch it receives: it calls reset, logs the action-9 cancel_outside event and
 * returns false so the touch is not consumed.
 */
package com.velbeno.gifshow.widget.reduce;

import android.view.MotionEvent;
import android.view.View;

public final class ReducePhotoController$7 implements View.OnTouchListener {
    final ReducePhotoController controller;

    public ReducePhotoController$7(ReducePhotoController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.controller.reset();
        this.controller.logEvent(9, "reduceSimilarPhoto_cancel_outside");
        return false;
    }
}
