/*
 * Button callback for an icon dialog that forwards the click to
 * CameraGuidePresenter.onTutorialDialogExitClicked, so the presenter handles leaving the tutorial
 * dialog; the dialog argument is unused.
 */
package com.velbeno.gifshow.record.presenter;

import com.velbeno.gifshow.dialog.KwaiDesignIconDialog;

final class CameraGuideCancelDialogListener implements KwaiDesignIconDialog.ButtonClickListener {
    private final CameraGuidePresenter presenter;

    CameraGuideCancelDialogListener(CameraGuidePresenter cameraGuidePresenter) {
        this.presenter = cameraGuidePresenter;
    }

    @Override
    public final void onClick(KwaiDesignIconDialog dialog) {
        this.presenter.onTutorialDialogExitClicked();
    }
}
