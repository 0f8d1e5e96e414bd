/*
 * Dismiss listener that asks CameraGuidePresenter to show its feature guide dialog whenever the
 * watched dialog closes, chaining one dialog after the other.
 */
package com.velbeno.gifshow.record.presenter;

import android.content.DialogInterface;

final class CameraGuideDismissListener implements DialogInterface.OnDismissListener {
    private final CameraGuidePresenter presenter;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.presenter.showFeatureGuideDialog();
    }

    CameraGuideDismissListener(CameraGuidePresenter cameraGuidePresenter) {
        this.presenter = cameraGuidePresenter;
    }
}
