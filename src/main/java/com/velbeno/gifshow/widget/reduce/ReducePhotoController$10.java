/*
 * Gives the cancel text pressed feedback. It dims to 40% alpha on ACTION_DOWN and returns to full
 * alpha on ACTION_UP or ACTION_CANCEL. On any other action it returns to full alpha as soon as the
 * raw pointer leaves the text's on-screen rectangle.
 */
package com.velbeno.gifshow.widget.reduce;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public final class ReducePhotoController$10 implements View.OnTouchListener {
    final ReducePhotoController controller;
    /**
     * Reused for each event, so moves do not allocate a new point.
     */
    PointF point = new PointF();

    public ReducePhotoController$10(ReducePhotoController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.controller.cancelText.setAlpha(0.4f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.controller.cancelText.setAlpha(1.0f);
                break;
            default:
                this.point.x = event.getRawX();
                this.point.y = event.getRawY();
                if (!ReducePhotoController.isPointInView(this.controller.cancelText, this.point)) {
                    this.controller.cancelText.setAlpha(1.0f);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
