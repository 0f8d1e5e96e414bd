/*
 * Button callback for an icon dialog that forwards the click to
 * CameraGuidePresenter.onTutorialDialogGuideClicked, letting the presenter act on the guide
 * choice; the dialog argument is unused.
 */
package com.velbeno.gifshow.record.presenter;

import com.velbeno.gifshow.dialog.KwaiDesignIconDialog;

final class CameraGuideConfirmDialogListener implements KwaiDesignIconDialog.ButtonClickListener {
    private final CameraGuidePresenter presenter;

    CameraGuideConfirmDialogListener(CameraGuidePresenter cameraGuidePresenter) {
        this.presenter = cameraGuidePresenter;
    }

    @Override
    public final void onClick(KwaiDesignIconDialog dialog) {
        this.presenter.onTutorialDialogGuideClicked();
    }
}
