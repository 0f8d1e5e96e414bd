package com.velbeno.gifshow.record.presenter;

import com.velbeno.gifshow.activity.record.beautify.BeautifyViewHelper;
import com.velbeno.gifshow.util.resource.DownloadStatusDialog;
import com.velbeno.gifshow.util.resource.ResourceManager;

final class CameraLookupFilterDelayedDownloadListener implements DownloadStatusDialog.OnDownloadListener {
    private final CameraLookupFilterPresenter$3 listener;

    @Override
    public final void onDownload() {
        // Refreshes the filter state through this$0 before showing the spinner and starting the
        // filter download.
        this.listener.this$0.updateFilterState();
        BeautifyViewHelper.startRotation(this.listener.this$0.mSwitchBeautyBtn);
        ResourceManager.download(ResourceManager.Category.FILTER);
    }

    CameraLookupFilterDelayedDownloadListener(CameraLookupFilterPresenter$3 cameraLookupFilterPresenter$3) {
        this.listener = cameraLookupFilterPresenter$3;
    }
}
