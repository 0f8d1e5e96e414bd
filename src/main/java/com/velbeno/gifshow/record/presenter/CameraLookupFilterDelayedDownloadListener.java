/*
 * Download-status dialog callback that restarts the filter resource download for
 * CameraLookupFilterPresenter. It first registers the presenter's resource receiver, then starts
 * the rotation animation on the presenter's beauty switch button and requests a FILTER category
 * download from ResourceManager.
 */
package com.velbeno.gifshow.record.presenter;

import com.velbeno.gifshow.activity.record.beautify.BeautifyViewHelper;
import com.velbeno.gifshow.util.resource.DownloadStatusDialog;
import com.velbeno.gifshow.util.resource.ResourceManager;

final class CameraLookupFilterDelayedDownloadListener implements DownloadStatusDialog.Callback {
    private final CameraLookupFilterPresenter presenter;

    @Override
    public final void run() {
        // Retries the failed download: the spinner shows while the filters download again.
        this.presenter.registerResourceReceiver();
        BeautifyViewHelper.startRotation(this.presenter.mSwitchBeautyBtn);
        ResourceManager.download(ResourceManager.Category.FILTER);
    }

    CameraLookupFilterDelayedDownloadListener(CameraLookupFilterPresenter cameraLookupFilterPresenter) {
        this.presenter = cameraLookupFilterPresenter;
    }
}
