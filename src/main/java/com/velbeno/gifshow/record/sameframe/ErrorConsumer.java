/*
 * Error callback for the photo-info request. Whatever error arrives, the downloader gets showError
 * with the localized download-failed string, which also resets it.
 */
package com.velbeno.gifshow.record.sameframe;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
    final SameFrameDownloader downloader;

    ErrorConsumer(SameFrameDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void accept(Object error) {
        this.downloader.showError(GifshowApplication.getInstance().getString(R.string.duet_download_failed));
    }
}
