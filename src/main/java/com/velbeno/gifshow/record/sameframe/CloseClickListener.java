/*
 * Close button handler that sends the click on as a back press of the panel's activity. It does
 * nothing when getActivity returns null.
 */
package com.velbeno.gifshow.record.sameframe;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final SameFrameLayoutPanel panel;

    CloseClickListener(SameFrameLayoutPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (this.panel.getActivity() != null) {
            this.panel.getActivity().onBackPressed();
        }
    }
}
