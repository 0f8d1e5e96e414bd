package com.velbeno.gifshow.record.sameframe;

import android.view.View;

/**
 * Selects the mode bound at creation. The listener is notified on every click.
 */
final class LayoutModeClickListener implements View.OnClickListener {
    private final LayoutMode mode;
    private final SameFrameLayoutPanel panel;

    LayoutModeClickListener(SameFrameLayoutPanel paramSameFrameLayoutPanel, LayoutMode paramLayoutMode) {
        this.panel = paramSameFrameLayoutPanel;
        this.mode = paramLayoutMode;
    }

    @Override
    public final void onClick(View paramView) {
        this.panel.setLayoutMode(this.mode);
    }
}
