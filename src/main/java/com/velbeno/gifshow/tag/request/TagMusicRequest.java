/*
 * Pages through the photos for a music tag and returns them in the same TagFeedResponse shape as
 * the tag feed. Each request sends the tag name, the music type's numeric value, the previous
 * page's cursor and an optional photo id, then pads the first page with its top photos. The class
 * has no cache source and does no thread switching of its own.
 */
package com.velbeno.gifshow.tag.request;

import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.tag.model.TagFeedResponse;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public final class TagMusicRequest extends BasePagedRequest<TagFeedResponse, Photo> {
    private MusicType musicType;
    private String photoId;
    private String tagName;

    public TagMusicRequest(String tagName, String photoId, MusicType musicType) {
        this.tagName = tagName;
        this.photoId = photoId;
        this.musicType = musicType;
    }

    @Override
    public final String[] getKeys() {
        return new String[]{"o/music/photo"};
    }

    @Override
    public final Observable<TagFeedResponse> requestPage() {
        String tagName = this.tagName;
        // musicType must be non-null, since its mValue is read on every request.
        int type = this.musicType.mValue;
        // The first page, or a request with no earlier page, sends no cursor; later pages reuse
        // the last page's pcursor.
        String cursor = (isFirstPage() || this.page == null) ? null : ((TagFeedResponse) this.page).pcursor;
        String photoId = this.photoId;
        if (TextUtils.isEmpty(this.photoId)) {
            photoId = null;
        }
        // There is no observeOn here, so padding runs on whichever thread emits the mapped
        // response.
        return GifshowApplication.getApiService().tagMusic(tagName, type, cursor, photoId).map(new ModelDataMapper()).doOnNext(new Consumer() {
            @Override
            public final void accept(Object response) throws Exception {
                TagFeedResponse tagFeedResponse = (TagFeedResponse) response;
                TagListHelper.addPlaceholderItems(TagMusicRequest.this.isFirstPage(), tagFeedResponse);
            }
        });
    }

    @Override
    public final boolean createCacheSource() {
        return false;
    }
}
