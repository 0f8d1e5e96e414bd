/*
 * View click listener that routes every click to CameraGuidePresenter.onTutorialBubbleClicked, so
 * the presenter decides what a tap on the tutorial bubble does.
 */
package com.velbeno.gifshow.record.presenter;

import android.view.View;

final class CameraGuideSkipClickListener implements View.OnClickListener {
    private final CameraGuidePresenter presenter;

    CameraGuideSkipClickListener(CameraGuidePresenter cameraGuidePresenter) {
        this.presenter = cameraGuidePresenter;
    }

    @Override
    public final void onClick(View v) {
        this.presenter.onTutorialBubbleClicked();
    }
}
