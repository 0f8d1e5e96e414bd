/*
 * JsonRequest for a SearchTagResponse that passes url, params and both listeners to its superclass
 * and keeps a reference to the TagListFragment$2 that built it.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.tag.model.SearchTagResponse;

import java.util.Map;

final class TagListFragment$2$1 extends JsonRequest<SearchTagResponse> {
    final TagListFragment$2 outer;

    TagListFragment$2$1(TagListFragment$2 pageRequest, String url, Map params, com.android.volley.m listener,
            com.android.volley.l errorListener) {
        super(url, params, listener, errorListener);
        this.outer = pageRequest;
    }
}
