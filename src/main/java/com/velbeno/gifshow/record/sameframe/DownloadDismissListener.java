package com.velbeno.gifshow.record.sameframe;

import android.content.DialogInterface;

final class DownloadDismissListener implements DialogInterface.OnDismissListener {
    private final SameFrameDownloader downloader;

    DownloadDismissListener(SameFrameDownloader paramSameFrameDownloader) {
        this.downloader = paramSameFrameDownloader;
    }

    @Override
    public final void onDismiss(DialogInterface paramDialogInterface) {
        // Only an active download is reset. Dismissals after a reset do nothing.
        if (this.downloader.downloading) {
            this.downloader.reset();
        }
    }
}
