/*
 * Pages the photos for one magic face through the tagMagicFace API. requestPage sends the face id,
 * the sort type, the string "20" and a cursor. The cursor is the previous page's pcursor after the
 * first page. ModelDataMapper unwraps each response, and on the first page its top photos are put
 * in front of the items. hasCache is false, and getKeys returns one fixed key.
 */
package com.velbeno.plugin.tag.magicface.request;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.tag.model.TagFeedResponse;
import com.velbeno.gifshow.util.OfflineCacheQueue;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public final class MagicFacePhotoRequest extends BasePagedRequest<TagFeedResponse, Photo> {
    private final String emojiId;
    private final String sortType;

    @Override
    public final boolean hasCache() {
        return false;
    }

    @Override
    public final String[] getKeys() {
        return new String[]{"o/magicFace/photo"};
    }

    public MagicFacePhotoRequest(String emojiId, String sortType) {
        this.emojiId = emojiId;
        this.sortType = sortType;
    }

    @Override
    public final Observable<TagFeedResponse> requestPage() {
        // The first page, or a request with no previous page, sends a null cursor; later pages
        // send the pcursor from the last response.
        return GifshowApplication.getApiService().tagMagicFace(3, this.emojiId, this.sortType, "20", (isFirstPage() || this.page == null) ? null : ((TagFeedResponse) this.page).pcursor).map(new ModelDataMapper()).doOnNext(new Consumer<TagFeedResponse>() {
            @Override
            public final void accept(TagFeedResponse tagFeedResponse) {
                // Pinned photos lead the first page.
                if (MagicFacePhotoRequest.this.isFirstPage() && !CollectionUtils.isEmpty(tagFeedResponse.topPhotos)) {
                    tagFeedResponse.getItems().addAll(0, tagFeedResponse.topPhotos);
                }
                // Every page's items, top photos included, are tagged with that response's llsid.
                OfflineCacheQueue.applyListTag(tagFeedResponse.getItems(), 11, tagFeedResponse.llsid);
            }
        });
    }
}
