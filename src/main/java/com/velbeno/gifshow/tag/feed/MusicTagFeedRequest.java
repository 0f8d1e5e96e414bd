/*
 * Pages through the photos for one music track. Each page request sends the music id, the music
 * type's value and, after the first page, the cursor of the page last loaded. The JsonRequest
 * built here targets the musicPhoto endpoint and reports back to this object as both its listener
 * and its error listener.
 */
package com.velbeno.gifshow.tag.feed;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.tag.model.TagResponse;
import com.velbeno.networking.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public final class MusicTagFeedRequest extends PagedRequest<TagResponse, Photo> {
    private String musicId;
    private MusicType musicType;

    public MusicTagFeedRequest(String musicId, MusicType musicType) {
        this.musicId = musicId;
        this.musicType = musicType;
    }

    @Override
    public final ApiRequest<TagResponse> createRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("music", String.valueOf(this.musicId));
        // musicType must be non-null, since its mValue is read directly.
        params.put("type", String.valueOf(this.musicType.mValue));
        // A reload or a first load sends no cursor, so the first page is requested; later loads
        // send the cursor from currentPage.
        if (!isReloading() && this.currentPage != null) {
            params.put("pcursor", this.currentPage.mCursor);
        }
        return new JsonRequest<TagResponse>(ApiEndpoints.musicPhoto, params, this, this) {
        };
    }

    @Override
    public final boolean dispatch() {
        return false;
    }
}
