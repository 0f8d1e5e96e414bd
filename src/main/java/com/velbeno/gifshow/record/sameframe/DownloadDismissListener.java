/*
 * When the progress dialog is dismissed while the downloader still reports downloading, it calls
 * reset to stop the tasks and release the downloader's references.
 */
package com.velbeno.gifshow.record.sameframe;

import android.content.DialogInterface;

final class DownloadDismissListener implements DialogInterface.OnDismissListener {
    private final SameFrameDownloader downloader;

    DownloadDismissListener(SameFrameDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.downloader.downloading) {
            this.downloader.reset();
        }
    }
}
