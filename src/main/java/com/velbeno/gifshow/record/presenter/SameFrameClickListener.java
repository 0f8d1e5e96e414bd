/*
 * Click handler that asks the same-frame presenter to show its layout panel, whatever view was
 * clicked.
 */
package com.velbeno.gifshow.record.presenter;

import android.view.View;

final class SameFrameClickListener implements View.OnClickListener {
    private final CameraSameFramePresenter presenter;

    SameFrameClickListener(CameraSameFramePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        presenter.showLayoutPanel();
    }
}
