/*
 * Pages through the users who liked one photo. Each request carries photo_id and, except on reload
 * or the first page, the last page's cursor, and is sent as a PhotoLikersRequest with this object
 * as both listeners.
 */
package com.velbeno.gifshow.users.http;

import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.networking.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public final class PhotoLikersPageRequest extends PagedRequest<UsersResponse, QUser> {

    private final String photoId;

    public PhotoLikersPageRequest(String photoId) {
        this.photoId = photoId;
    }

    @Override
    public final ApiRequest<UsersResponse> createRequest() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("photo_id", photoId);

        if (!isReloading() && currentPage != null)
            params.put("pcursor", currentPage.getCursor());

        return new PhotoLikersRequest(params, this, this);
    }
}
