package com.velbeno.gifshow.record.sameframe;

import com.kwai.cache.AwesomeCache;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.util.FileUtil;

/**
 * Chooses the cache key on a background thread. The lock is held for the whole choice, so
 * getCacheKey waits until it is done.
 */
final class CacheUrlResolver implements Runnable {
    private final SameFrameDownloader downloader;

    CacheUrlResolver(SameFrameDownloader paramSameFrameDownloader) {
        this.downloader = paramSameFrameDownloader;
    }

    @Override
    public final void run() {
        SameFrameDownloader localSameFrameDownloader = this.downloader;
        synchronized (localSameFrameDownloader.cacheKeyLock) {
            // With multi-rate on, the first CDN URL whose file is fully cached gives the key.
            if (ExperimentManager.getInstance()
                    .getValue(ExperimentManager.ExperimentKey.ENABLE_MULTI_RATE, Boolean.class, false).booleanValue()) {
                Photo localPhoto = localSameFrameDownloader.photo;
                // First CDN entry whose file is already fully cached, if any
                String cachedKey = null;
                if (localPhoto.meta.mainMvUrls != null) {
                    CdnInfo[] urls = localPhoto.meta.mainMvUrls;
                    int j = urls.length;
                    for (int i = 0; i < j; i++) {
                        String key = FileUtil.buildFileName(localPhoto.getTitle(), urls[i].url);
                        if (AwesomeCache.isFullyCached(key)) {
                            cachedKey = key;
                            break;
                        }
                    }
                }
                // Becomes null when no entry matched, so the fallback below applies.
                localSameFrameDownloader.cacheKey = cachedKey;
            }
            // The default key is used only when no key is set yet.
            if (localSameFrameDownloader.cacheKey == null) {
                localSameFrameDownloader.cacheKey = FileUtil.getCacheKey(localSameFrameDownloader.photo);
            }
            return;
        }
    }
}
