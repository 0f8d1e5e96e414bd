/*
 * Pages through one tag's feed with count fixed at 20 and the previous page's cursor. It uses
 * TagWithDetailRequest, so each parsed page also carries the tag's detail, and it acts as its own
 * listener and error listener.
 */
package com.velbeno.gifshow.tag.feed;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.tag.model.TagResponse;
import com.velbeno.networking.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public final class TagFeedRequest extends PagedRequest<TagResponse, Photo> {
    private final String tag;

    public TagFeedRequest(String tag) {
        this.tag = tag;
    }

    @Override
    public final ApiRequest<TagResponse> createRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("tag", this.tag);
        params.put("count", "20");
        // The cursor rule matches the music feed: no cursor is sent on a reload or a first load.
        if (!isReloading() && this.currentPage != null) {
            params.put("pcursor", this.currentPage.mCursor);
        }
        return new TagWithDetailRequest(params, this, this) {
        };
    }

    @Override
    public final boolean dispatch() {
        return false;
    }
}
