/*
 * Success callback for the photo-info request. A null response or an empty item list ends in
 * showError. Otherwise the first item replaces the downloader's photo and CDN list, the cache key
 * is recomputed from that photo, and resolveCache continues the flow.
 */
package com.velbeno.gifshow.record.sameframe;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.model.response.PhotoResponse;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.utility.Log;

import io.reactivex.functions.Consumer;

final class PhotoInfoConsumer implements Consumer {
    final SameFrameDownloader downloader;

    PhotoInfoConsumer(SameFrameDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void accept(Object result) {
        PhotoResponse response = (PhotoResponse) result;
        if ((response == null) || (response.getItems() == null) || (response.getItems().size() == 0)) {
            Log.e("SameFrameDownloader", "response items size is 0");
            this.downloader.showError(GifshowApplication.getInstance().getString(R.string.detail_duet_source_missing));
        } else {
            // From here on, logging with event 7 records the detail value 2.0 instead of 1.0.
            downloader.remoteInfoMissing = false;
            downloader.photo = response.getItems().get(0);
            downloader.cdnUrls = downloader.photo.meta.mainMvUrls;
            SameFrameDownloader localSameFrameDownloader = downloader;
            Photo photo = downloader.photo;
            // Written under cacheKeyLock because CacheUrlResolver, started in the constructor, may
            // still be setting the key on a worker thread.
            synchronized (localSameFrameDownloader.cacheKeyLock) {
                localSameFrameDownloader.cacheKey = FileUtil.getCacheKey(photo);
            }
            downloader.resolveCache();
        }
    }
}
