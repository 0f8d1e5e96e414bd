/*
 * View click listener that hands every click to CameraGuidePresenter.onTutorialEntryClicked; the
 * clicked view itself is ignored.
 */
package com.velbeno.gifshow.record.presenter;

import android.view.View;

final class CameraGuideClickListener implements View.OnClickListener {
    private final CameraGuidePresenter presenter;

    CameraGuideClickListener(CameraGuidePresenter cameraGuidePresenter) {
        this.presenter = cameraGuidePresenter;
    }

    @Override
    public final void onClick(View v) {
        this.presenter.onTutorialEntryClicked();
    }
}
