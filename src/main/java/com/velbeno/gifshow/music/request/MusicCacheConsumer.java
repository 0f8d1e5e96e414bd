package com.velbeno.gifshow.music.request;

import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.model.response.MusicsResponse;
import com.velbeno.utility.CollectionUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Prepends the cached items to a fresh first-page response and stores the merged result for a year.
 */
final class MusicCacheConsumer implements Consumer<MusicsResponse> {
    private final CategoryMusicRequest request;
    // Taken when the request is made, as its cursor is: only a first-page response goes under the cache key.
    private final boolean firstPage;

    MusicCacheConsumer(CategoryMusicRequest request) {
        this.request = request;
        this.firstPage = request.isFirstPage();
    }

    @Override
    public void accept(MusicsResponse response) throws Exception {
        if (!firstPage) {
            return;
        }

        // One year from now is 365 × 86,400,000 = 31,536,000,000 ms.
        long expiredTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365L);
        // This is null once a page has loaded and no refresh runs, so a first page that follows the cached one is stored unmerged.
        MusicsResponse cache = request.fetchPage();
        if (cache != null && !CollectionUtils.isEmpty(cache.getItems())) {
            // Cached items go first, and the response's item list is changed in place.
            response.getItems().addAll(0, cache.getItems());
            // Fresh channels win; the cached ones are used only when none came back.
            if (response.mChannels == null) {
                response.mChannels = cache.mChannels;
            }
        }
        CacheManager.getInstance().put(request.getCacheKey(), response, MusicsResponse.class, expiredTime);
    }
}
