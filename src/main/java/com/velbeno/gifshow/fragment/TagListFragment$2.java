/*
 * Paged request for tag search results: each request sends the fragment's current keyword and a
 * count of 30 to ApiEndpoints.tagSearchV2.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.tag.model.SearchTagResponse;
import com.velbeno.gifshow.tag.model.TagItem;
import com.velbeno.networking.ApiRequest;

import java.util.HashMap;
import java.util.Map;

final class TagListFragment$2 extends PagedRequest<SearchTagResponse, TagItem> {
    final TagListFragment fragment;

    TagListFragment$2(TagListFragment tagListFragment) {
        this.fragment = tagListFragment;
    }

    @Override
    protected final ApiRequest<SearchTagResponse> createRequest() {
        Map<String, String> params = new HashMap<>();
        // The keyword is read when the request is built, so it must be set before a load starts;
        // it is null if setKeyword was never called.
        params.put("keyword", fragment.keyword);
        params.put("count", "30");
        // This request object serves as both the success and the error listener.
        return new TagListFragment$2$1(this, ApiEndpoints.tagSearchV2, params, this, this);
    }
}
