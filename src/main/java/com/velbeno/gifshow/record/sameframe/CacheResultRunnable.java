package com.velbeno.gifshow.record.sameframe;

import com.velbeno.utility.AppUtils;
import com.velbeno.utility.Log;

/**
 * Runs on the main thread. It exports at once when fully cached, and otherwise downloads starting
 * at the first CDN entry.
 */
final class CacheResultRunnable implements Runnable {
    private final SameFrameDownloader downloader;
    private final boolean fullyCached;

    CacheResultRunnable(SameFrameDownloader paramSameFrameDownloader, boolean paramBoolean) {
        this.downloader = paramSameFrameDownloader;
        this.fullyCached = paramBoolean;
    }

    @Override
    public final void run() {
        SameFrameDownloader localSameFrameDownloader = this.downloader;
        boolean bool = this.fullyCached;
        // Does nothing once the activity is gone, for example after reset has cleared it.
        if (AppUtils.isActivityAlive(localSameFrameDownloader.getActivity())) {
            if (bool) {
                Log.v("SameFrameDownloader", "native cache, fully cached.");
                Log.v("SameFrameDownloader", "export Video");
                localSameFrameDownloader.exportVideo(0);
            } else {
                Log.v("SameFrameDownloader", "native cache, not cached.");
                Log.v("SameFrameDownloader", "download Video");
                localSameFrameDownloader.downloadVideo(localSameFrameDownloader.cdnUrls, 0);
            }
        }
    }
}
