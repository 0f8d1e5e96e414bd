/*
 * Pages through one user's follow list of a given followType. createRequest sends touid, ftype and
 * a 1-based page number, plus the previous page's cursor except on reload, through
 * FollowUsersRequest with this object as both listeners. processPage advances the page number
 * after each page.
 */
package com.velbeno.gifshow.users.http;

import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.networking.ApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FollowUsersPageRequest extends PagedRequest<UsersResponse, QUser> {
    private int pageIndex;
    private final String userId;
    private final int followType;

    public FollowUsersPageRequest(String userId, int followType) {
        this.userId = userId;
        this.followType = followType;
        this.pageIndex = 1;
    }

    @Override
    public final ApiRequest<UsersResponse> createRequest() {
        // A reload restarts numbering, so page goes out as 1.
        if (isReloading())
            pageIndex = 1;

        Map<String, String> params = new HashMap<String, String>();
        params.put("touid", userId);
        params.put("ftype", String.valueOf(followType));
        params.put("page", String.valueOf(pageIndex));
        // On reload or before any page arrives no cursor is sent, so the list starts from the
        // beginning.
        if (!isReloading() && currentPage != null)
            params.put("pcursor", currentPage.getCursor());

        return new FollowUsersRequest(followType, params, this, this);
    }

    @Override
    public final void processPage(UsersResponse page, List<QUser> appendModels) {
        super.processPage(page, appendModels);

        // The first page of the follower list clears the new-follower notification
        if (followType == 2 && pageIndex == 1) {
            NotifyManager.getInstance().dismiss(NotifyType.NEW_FOLLOWER);
        }

        // Advanced after processing, so the first response is handled while pageIndex is still 1.
        pageIndex++;
    }
}
