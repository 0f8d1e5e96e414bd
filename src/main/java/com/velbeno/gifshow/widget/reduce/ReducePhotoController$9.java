/*
 * A click submits feedback, which also resets the views and updates the feed list, and then logs
 * an action-6 processing event.
 */
package com.velbeno.gifshow.widget.reduce;

import android.view.View;

public final class ReducePhotoController$9 implements View.OnClickListener {
    final ReducePhotoController controller;

    public ReducePhotoController$9(ReducePhotoController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.submitFeedback();
        this.controller.logEvent(6, "reduceSimilarPhoto_processing_click");
    }
}
