/*
 * Closes the panel when its close button is tapped, first logging a cancel event (action 9) with
 * the panel's photo id.
 */
package com.velbeno.gifshow.widget.reduce;

import android.view.View;

/**
 * The panel's close button.
 */
public final class ReduceCloseListener implements View.OnClickListener {
    private final ReduceHelper helper;

    public ReduceCloseListener(ReduceHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        helper.logEvent(9, "reduceSimilarPhoto_cancel");
        helper.dismiss();
    }
}
