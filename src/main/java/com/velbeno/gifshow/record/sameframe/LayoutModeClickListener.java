/*
 * Click handler fixed to one LayoutMode. A click makes that mode the panel's selection through
 * setLayoutMode, which also updates the frame highlights and notifies the listener.
 */
package com.velbeno.gifshow.record.sameframe;

import android.view.View;

final class LayoutModeClickListener implements View.OnClickListener {
    private final LayoutMode mode;
    private final SameFrameLayoutPanel panel;

    LayoutModeClickListener(SameFrameLayoutPanel panel, LayoutMode mode) {
        this.panel = panel;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        this.panel.setLayoutMode(this.mode);
    }
}
