/*
 * Background step that asks AwesomeCache whether the downloader's current cache key is fully
 * cached. It then posts the answer to the main handler as a CacheResultRunnable, which chooses
 * between export and download.
 */
package com.velbeno.gifshow.record.sameframe;

import com.kwai.cache.AwesomeCache;
import com.velbeno.utility.AppUtils;

final class CacheStatusChecker implements Runnable {
    private final SameFrameDownloader downloader;

    CacheStatusChecker(SameFrameDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        SameFrameDownloader downloader = this.downloader;
        boolean fullyCached = AwesomeCache.isFullyCached(downloader.getCacheKey());
        AppUtils.mainHandler.post(new CacheResultRunnable(downloader, fullyCached));
    }
}
