/*
 * Download-status dialog callback for CameraLookupFilterPresenter that spins the beauty switch
 * button and requests a FILTER resource download. Unlike the delayed variant, it does not register
 * the presenter's resource receiver first.
 */
package com.velbeno.gifshow.record.presenter;

import com.velbeno.gifshow.activity.record.beautify.BeautifyViewHelper;
import com.velbeno.gifshow.util.resource.DownloadStatusDialog;
import com.velbeno.gifshow.util.resource.ResourceManager;

final class CameraLookupFilterDownloadListener implements DownloadStatusDialog.Callback {
    private final CameraLookupFilterPresenter presenter;

    @Override
    public final void run() {
        BeautifyViewHelper.startRotation(this.presenter.mSwitchBeautyBtn);
        ResourceManager.download(ResourceManager.Category.FILTER);
    }

    CameraLookupFilterDownloadListener(CameraLookupFilterPresenter cameraLookupFilterPresenter) {
        this.presenter = cameraLookupFilterPresenter;
    }
}
