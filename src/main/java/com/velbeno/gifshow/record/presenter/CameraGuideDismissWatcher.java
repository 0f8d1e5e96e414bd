/*
 * When the dialog it is attached to is dismissed, calls
 * CameraGuidePresenter.showFeatureGuideDialog, just as CameraGuideDismissListener does; the
 * dismissed dialog is not inspected.
 */
package com.velbeno.gifshow.record.presenter;

import android.content.DialogInterface;

final class CameraGuideDismissWatcher implements DialogInterface.OnDismissListener {
    private final CameraGuidePresenter presenter;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.presenter.showFeatureGuideDialog();
    }

    CameraGuideDismissWatcher(CameraGuidePresenter cameraGuidePresenter) {
        this.presenter = cameraGuidePresenter;
    }
}
