/*
 * Pages through a tag's photo feed twenty at a time, or serves one cached page when the tag id is
 * the offline cache key. For a network page, requestPage sends the previous page's cursor, then on
 * the networking scheduler pads the first page with its top photos and, when fetchDetail is set,
 * blocks to load the tag detail into the response before handing the result to the main thread.
 * hasCache and fetchPage act only for the offline key.
 */
package com.velbeno.gifshow.tag.request;

import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.tag.model.TagFeedResponse;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.model.ApiResponse;
import com.velbeno.networking.utils.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public final class TagFeedRequest extends BasePagedRequest {
    private final boolean fetchDetail;
    private final String photoId;
    private final String tagId;

    /**
     * Blocks until the tag detail call's first emission and returns its data; any exception gives
     * null, which then overwrites tagInfo in the response.
     */
    private static TagResponse fetchTagDetail(String tagId) {
        try {
            return (TagResponse) ((ApiResponse) GifshowApplication.getApiService().tagDetail(tagId).blockingFirst()).data;
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public final String[] getKeys() {
        return new String[]{"o/tag/feed"};
    }

    @Override
    public final boolean hasCache() {
        return isOfflineCache();
    }

    @Override
    public final boolean createCacheSource() {
        return false;
    }

    /**
     * Returns null for any tag other than the offline cache key, so only that key produces a
     * locally read page.
     */
    @Override
    public final TagFeedResponse fetchPage() {
        if (isOfflineCache()) {
            return (TagFeedResponse) CacheManager.getInstance().get("offline_video_cache", TagFeedResponse.class);
        }
        return null;
    }

    // The "offline_video_cache" tag id is served from the local cache.
    private boolean isOfflineCache() {
        return this.tagId.equals("offline_video_cache");
    }

    public TagFeedRequest(String tagId, boolean fetchDetail, String photoId) {
        this.tagId = tagId;
        this.fetchDetail = fetchDetail;
        this.photoId = photoId;
    }

    @Override
    public final Observable<TagFeedResponse> requestPage() {
        String tagId = this.tagId;
        // The first page, or a request with no earlier page, sends no cursor; later pages send the
        // pcursor of the last page loaded.
        String cursor = (isFirstPage() || this.page == null) ? null : ((TagFeedResponse) this.page).pcursor;
        String photoId = this.photoId;
        if (TextUtils.isEmpty(this.photoId)) {
            photoId = null;
        }
        // Switching to the networking scheduler before doOnNext keeps the blocking detail fetch
        // off the main thread, and results reach subscribers on the main thread.
        return GifshowApplication.getApiService().feedTag(tagId, 20, cursor, photoId).map(new ModelDataMapper()).observeOn(RxSchedulers.networking).doOnNext(new Consumer() {
            @Override
            public final void accept(Object response) throws Exception {
                TagFeedResponse tagFeedResponse = (TagFeedResponse) response;
                TagListHelper.addPlaceholderItems(TagFeedRequest.this.isFirstPage(), tagFeedResponse);
                if (TagFeedRequest.this.fetchDetail && tagFeedResponse != null) {
                    tagFeedResponse.tagInfo = TagFeedRequest.fetchTagDetail(TagFeedRequest.this.tagId);
                }
            }
        }).observeOn(RxSchedulers.mainThread);
    }
}
