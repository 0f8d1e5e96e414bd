/*
 * Main-thread second half of the cache check. Given whether the player cache already holds the
 * whole file, it continues the downloader's flow by exporting from the first CDN entry or by
 * downloading from index 0. Nothing happens once the downloader's activity is gone.
 */
package com.velbeno.gifshow.record.sameframe;

import com.velbeno.utility.AppUtils;
import com.velbeno.utility.Log;

final class CacheResultRunnable implements Runnable {
    private final SameFrameDownloader downloader;
    private final boolean fullyCached;

    CacheResultRunnable(SameFrameDownloader downloader, boolean fullyCached) {
        this.downloader = downloader;
        this.fullyCached = fullyCached;
    }

    @Override
    public final void run() {
        SameFrameDownloader downloader = this.downloader;
        boolean fullyCached = this.fullyCached;
        if (AppUtils.isActivityAlive(downloader.getActivity())) {
            if (fullyCached) {
                Log.v("SameFrameDownloader", "native cache, fully cached.");
                Log.v("SameFrameDownloader", "export Video");
                // Index 0 makes the export read back the first CDN URL under the shared cache key.
                downloader.exportVideo(0);
            } else {
                Log.v("SameFrameDownloader", "native cache, not cached.");
                Log.v("SameFrameDownloader", "download Video");
                downloader.downloadVideo(downloader.cdnUrls, 0);
            }
        }
    }
}
