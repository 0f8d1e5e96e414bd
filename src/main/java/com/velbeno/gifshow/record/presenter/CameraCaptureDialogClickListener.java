/*
 * Dialog button listener that tells CameraCapturePresenter to finish the recording, whichever
 * button was pressed; the dialog and which arguments are ignored.
 */
package com.velbeno.gifshow.record.presenter;

import android.content.DialogInterface;

final class CameraCaptureDialogClickListener implements DialogInterface.OnClickListener {
    private final CameraCapturePresenter presenter;

    CameraCaptureDialogClickListener(CameraCapturePresenter cameraCapturePresenter) {
        this.presenter = cameraCapturePresenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.presenter.finishRecord();
    }
}
