/*
 * Each page request is built from fixed paging parameters plus the cursor that PagedRequest keeps
 * in currentPage. The result is wrapped in a JsonRequest that parses ProfileFeedResponse and gets
 * this object twice as its callbacks.
 */
package com.velbeno.gifshow.profile.feed;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.ProfileFeedResponse;
import com.velbeno.networking.ApiRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Pages one user's works (o/feed/profile), 30 a page: the public ones, or the private ones when
 * isPrivate; referer names the page that shows them.
 */
public final class UserFeedRequest extends PagedRequest<ProfileFeedResponse, Photo> {
    private final String userId;
    private final boolean isPrivate;
    private final String referer;

    public UserFeedRequest(String userId, boolean isPrivate, String referer) {
        this.userId = userId;
        this.isPrivate = isPrivate;
        this.referer = referer;
    }

    @Override
    public final ApiRequest<ProfileFeedResponse> createRequest() {
        Map<String, String> params = new HashMap<String, String>();
        // The token key is always sent, but it holds a value only when entityInfo has a token.
        params.put("token", App.entityInfo.hasToken() ? App.entityInfo.getToken() : "");
        params.put("user_id", this.userId);
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("count", "30");
        params.put("privacy", this.isPrivate ? "private" : "public");
        params.put("referer", this.referer);
        // pcursor is sent only for a follow-up page; a reload, or a first page with no currentPage
        // yet, sends none.
        if (!isReloading() && currentPage != null) {
            params.put("pcursor", currentPage.mCursor);
        }
        return new JsonRequest<ProfileFeedResponse>(false, ProfileFeedResponse.class, "o/feed/profile", params, this, this);
    }
}
