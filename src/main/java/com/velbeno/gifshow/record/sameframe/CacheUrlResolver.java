/*
 * Background job, started from the downloader's constructor, that settles which cache key the
 * downloader uses. The whole choice runs under cacheKeyLock, so getCacheKey never sees a key that
 * is only partly chosen.
 */
package com.velbeno.gifshow.record.sameframe;

import com.kwai.cache.AwesomeCache;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.util.FileUtil;

final class CacheUrlResolver implements Runnable {
    private final SameFrameDownloader downloader;

    CacheUrlResolver(SameFrameDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        SameFrameDownloader downloader = this.downloader;
        synchronized (downloader.cacheKeyLock) {
            // With multi-rate enabled, any key set earlier is replaced by the first fully cached
            // CDN key, or by null when none matches or the CDN list is null.
            if (ExperimentManager.getInstance()
                    .getValue(ExperimentManager.ExperimentKey.ENABLE_MULTI_RATE, Boolean.class, false).booleanValue()) {
                Photo photo = downloader.photo;
                // First CDN entry whose file is already fully cached, if any
                String cachedKey = null;
                if (photo.meta.mainMvUrls != null) {
                    CdnInfo[] urls = photo.meta.mainMvUrls;
                    int count = urls.length;
                    for (int i = 0; i < count; i++) {
                        // Each CDN entry gets its own key, built from the photo title and that
                        // entry's URL.
                        String key = FileUtil.buildFileName(photo.getTitle(), urls[i].url);
                        if (AwesomeCache.isFullyCached(key)) {
                            cachedKey = key;
                            break;
                        }
                    }
                }
                downloader.cacheKey = cachedKey;
            }
            // Fallback for a key that is still null, whether the flag is off with no earlier key
            // or no CDN entry was cached: use the photo-wide key from FileUtil.getCacheKey.
            if (downloader.cacheKey == null) {
                downloader.cacheKey = FileUtil.getCacheKey(downloader.photo);
            }
            return;
        }
    }
}
