/*
 * Fetches a page of the tag feed and attaches the tag's detail from the tagInfo endpoint to the
 * parsed response. parseResponse parses the feed first, then builds a second request that carries
 * only the tag parameter, sends it and waits on a RequestFuture for the result. If the detail
 * fetch fails, mTagDetail is left null but the feed page is still returned.
 */
package com.velbeno.gifshow.tag.feed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.tag.model.TagResponse;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class TagWithDetailRequest extends JsonRequest<TagResponse> {
    @Override
    public final TagResponse parseResponse(NetworkResponse networkResponse) throws UnsupportedEncodingException {
        // The feed is parsed before the detail fetch, so if parsing throws, the second request is
        // never made.
        TagResponse response = super.parseResponse(networkResponse);
        response.mTagDetail = this.buildQueryString();
        return response;
    }

    public TagWithDetailRequest(Map<String, String> queryParams, Response.Listener<TagResponse> listener, Response.ErrorListener errorListener) {
        super(false, TagResponse.class, ApiEndpoints.feedTag, queryParams, listener, errorListener);
    }

    // Loads the tag detail synchronously, blocking on the future until it completes.
    private com.velbeno.gifshow.entity.TagResponse buildQueryString() {
        com.velbeno.gifshow.entity.TagResponse tagDetailItem = null;
        Map<String, String> params = new HashMap<>();
        // Only the tag key is copied from this request's parameters; count and pcursor are not
        // sent to tagInfo.
        params.put("tag", this.queryParams.get("tag"));
        final RequestFuture<com.velbeno.gifshow.entity.TagResponse> future = RequestFuture.newFuture();
        final JsonRequest<com.velbeno.gifshow.entity.TagResponse> request = new JsonRequest<com.velbeno.gifshow.entity.TagResponse>(ApiEndpoints.tagInfo, params, future, future) {
        };
        // setRequest links the future to the request, so cancelling the future also cancels the
        // request.
        future.setRequest(request);
        request.send();
        try {
            // Any exception from get, such as an ExecutionException that wraps a network error, is
            // printed, and null is returned.
            tagDetailItem = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagDetailItem;
    }
}
