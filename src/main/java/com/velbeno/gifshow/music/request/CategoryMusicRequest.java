/*
 * Loads one category's music list page by page, 20 items per request, and keeps the first page in
 * a local cache. Each later page continues from the cursor of the previous response. After every
 * response, MusicCacheConsumer merges a first page with the cached copy and stores it under
 * getCacheKey. While no items are loaded, the cache is consulted first and fetchPage returns it.
 */
package com.velbeno.gifshow.music.request;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.model.Channel;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.response.MusicsResponse;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.callback.SafeConsumer;

import io.reactivex.Observable;

import java.util.List;

public final class CategoryMusicRequest extends BasePagedRequest<MusicsResponse, Music> {

    private final int    categoryType;
    private final long   categoryId;
    private final int    source;
    public        String llsid;
    private List<Channel> channels;

    public CategoryMusicRequest(int categoryType, long categoryId, int source) {
        this.categoryType = categoryType;
        this.categoryId = categoryId;
        this.source = source;
    }

    @Override
    public Observable<MusicsResponse> requestPage() {
        // The first page sends a null cursor, and later pages continue from the cursor of the last
        // response.
        String cursor = !isFirstPage() && page != null ? ((MusicsResponse) page).getCursor() : null;
        return GifshowApplication
                .getApiService()
                .musicItemList((int) categoryId, source, categoryType, cursor, 20)
                .map(new ModelDataMapper())
                .doOnNext(SafeConsumer.wrap(new MusicCacheConsumer(this)));
    }

    @Override
    public void appendPage(MusicsResponse response, List<Music> data) {
        super.appendPage(response, data);
        // Tag every loaded item with the category it came from.
        if (data != null && !data.isEmpty()) {
            for (Music music : data) {
                music.channelId = String.valueOf(categoryId);
            }
        }
        // Each page overwrites channels and llsid, so they always hold the values from the latest
        // response.
        channels = response.mChannels;
        llsid = response.mLlsid;

    }

    @Override
    public boolean hasCache() {
        // True only while no items are loaded, so the cache is offered for the initial load and
        // not for later pages.
        return isEmpty();
    }

    @Override
    public boolean isCacheFirst() {
        return isEmpty();
    }

    @Override
    public MusicsResponse fetchPage() {
        return isFirstPage() ? CacheManager.getInstance().get(getCacheKey(), MusicsResponse.class) : null;
    }

    @Override
    public String[] getKeys() {
        return new String[]{"o/music/list"};
    }

    String getCacheKey() {
        // For example, categoryId 12 and categoryType 3 give music_category_v3_12_3; the source is
        // not part of the key.
        return "music_category_v3_" + categoryId + "_" + categoryType;
    }
}
