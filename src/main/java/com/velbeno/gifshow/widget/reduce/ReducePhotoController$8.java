/*
 * A click cancels: reset restores the anchor and hides the photo copy, then an action-9 cancel
 * event is logged.
 */
package com.velbeno.gifshow.widget.reduce;

import android.view.View;

public final class ReducePhotoController$8 implements View.OnClickListener {
    final ReducePhotoController controller;

    public ReducePhotoController$8(ReducePhotoController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.reset();
        this.controller.logEvent(9, "reduceSimilarPhoto_cancel_inside");
    }
}
