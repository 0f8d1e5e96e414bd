package com.velbeno.gifshow.record.sameframe;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final SameFrameLayoutPanel panel;

    CloseClickListener(SameFrameLayoutPanel paramSameFrameLayoutPanel) {
        this.panel = paramSameFrameLayoutPanel;
    }

    @Override
    public final void onClick(View paramView) {
        // Closing acts like back, and is ignored when the fragment is detached.
        if (this.panel.getActivity() != null) {
            this.panel.getActivity().onBackPressed();
        }
    }
}
