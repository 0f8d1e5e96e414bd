/*
 * Paged request that builds its page locally instead of over the network: createRequest returns a
 * DummyRequest with null arguments, and createResponse turns the tag search history kept in
 * AppPreferences into TagItems.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.adapter.TagListAdapter$TagListResponse;
import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.http.request.DummyRequest;
import com.velbeno.gifshow.tag.model.TagItem;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.networking.ApiRequest;

final class TagHistoryFragment$4 extends PagedRequest {
    final TagHistoryFragment fragment;

    TagHistoryFragment$4(TagHistoryFragment tagHistoryFragment) {
        this.fragment = tagHistoryFragment;
    }

    @Override
    protected final boolean useCache() {
        return true;
    }

    @Override
    protected final Object createResponse() {
        TagListAdapter$TagListResponse response = new TagListAdapter$TagListResponse();
        // History order is kept and empty entries are skipped; for example ["cat", "", "dog"]
        // yields two items, cat then dog, each with only mTag set.
        for (String item : AppPreferences.getTagSearchHistory()) {
            if (!StringUtils.isEmpty(item)) {
                TagItem tagItem = new TagItem();
                tagItem.mTag = item;
                response.getItems().add(tagItem);
            }
        }
        return response;
    }

    @Override
    protected final ApiRequest<TagListAdapter$TagListResponse> createRequest() {
        return new DummyRequest<>(null, null);
    }
}
