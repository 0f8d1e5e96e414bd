package com.velbeno.gifshow.record.sameframe;

import com.kwai.cache.AwesomeCache;
import com.velbeno.utility.AppUtils;

/**
 * Checks the native cache off the main thread and posts the result to the main handler.
 */
final class CacheStatusChecker implements Runnable {
    private final SameFrameDownloader downloader;

    CacheStatusChecker(SameFrameDownloader paramSameFrameDownloader) {
        this.downloader = paramSameFrameDownloader;
    }

    @Override
    public final void run() {
        SameFrameDownloader localSameFrameDownloader = this.downloader;
        boolean bool = AwesomeCache.isFullyCached(localSameFrameDownloader.getCacheKey());
        AppUtils.mainHandler.post(new CacheResultRunnable(localSameFrameDownloader, bool));
    }
}
