package com.velbeno.gifshow.fragment;

import com.android.volley.Response;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.UsersResponse;

import java.util.Map;

/**
 * Volley JSON request for a UsersResponse. It passes the URL, params and listeners on to
 * JsonRequest and keeps the page request that created it.
 */
final class RecommendUsersRequest extends JsonRequest<UsersResponse> {
    RecommendUsersRequest(RecommendUsersPageRequest owner, String url, Map<String, String> params,
                          Response.Listener<UsersResponse> listener, Response.ErrorListener errorListener) {
        super(url, params, listener, errorListener);
        this.owner = owner;
    }

    final RecommendUsersPageRequest owner;
}
