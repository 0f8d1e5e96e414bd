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
     * Any exception gives null, so a failed detail call leaves tagInfo empty instead of failing
     * the feed.
     */
    private static TagResponse fetchTagDetail(String str) {
        try {
            return (TagResponse) ((ApiResponse) GifshowApplication.getApiService().tagDetail(str).blockingFirst()).data;
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public final String[] getKeys() {
        return new String[]{"o/tag/feed"};
    }

    /**
     * Only the offline tag id reports a cache, and fetchPage reads it from CacheManager; every
     * other id gets null there.
     */
    @Override
    public final boolean hasCache() {
        return createNetworkSource();
    }

    @Override
    public final boolean createCacheSource() {
        return false;
    }

    @Override
    public final TagFeedResponse fetchPage() {
        if (createNetworkSource()) {
            return (TagFeedResponse) CacheManager.getInstance().get("offline_video_cache", TagFeedResponse.class);
        }
        return null;
    }

    // The "offline_video_cache" tag id is served from the local cache.
    private boolean createNetworkSource() {
        // tagId must not be null.
        return this.tagId.equals("offline_video_cache");
    }

    public TagFeedRequest(String str, boolean z, String str2) {
        this.tagId = str;
        this.fetchDetail = z;
        this.photoId = str2;
    }

    @Override
    public final Observable<TagFeedResponse> requestPage() {
        String str = this.tagId;
        // The cursor is null on the first page or before any page has loaded.
        String str2 = (isFirstPage() || this.page == null) ? null : ((TagFeedResponse) this.page).pcursor;
        String str3 = this.photoId;
        // An empty photo id is sent as null.
        if (TextUtils.isEmpty(this.photoId)) {
            str3 = null;
        }
        // Each request asks for 20 items.
        return GifshowApplication.getApiService().feedTag(str, 20, str2, str3).map(new ModelDataMapper()).observeOn(RxSchedulers.networking).doOnNext(new Consumer() {
            @Override
            public final void accept(Object obj) throws Exception {
                TagFeedResponse tagFeedResponse = (TagFeedResponse) obj;
                TagListHelper.addPlaceholderItems(TagFeedRequest.this.isFirstPage(), tagFeedResponse);
                // The detail call runs after the placeholders are added, and only for a non-null
                // response when fetchDetail is set.
                if (TagFeedRequest.this.fetchDetail && tagFeedResponse != null) {
                    tagFeedResponse.tagInfo = TagFeedRequest.fetchTagDetail(TagFeedRequest.this.tagId);
                }
            }
        }).observeOn(RxSchedulers.mainThread);
    }
}
