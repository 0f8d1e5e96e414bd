/*
 * Page loader for recommended users. Each request carries the token, the page index and, when a
 * following page is loaded, the cursor taken from the previous response. Responses are converted
 * from Users to QUsers before the base processing. On a reload, the fragment first reports what it
 * displayed from the old list.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.users.http.UserPageRequest;
import com.velbeno.networking.ApiRequest;

import java.util.HashMap;
import java.util.List;

final class RecommendUsersPageRequest extends UserPageRequest {
    final RecommendUsersFragment fragment;

    RecommendUsersPageRequest(RecommendUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final ApiRequest<UsersResponse> createRequest() {
        HashMap<String, String> params = new HashMap();
        params.put("token", App.entityInfo.getToken());
        params.put("page", String.valueOf(this.getPageIndex()));
        // A reload, or a first load with no earlier page, sends no cursor, so the server starts
        // from the beginning.
        if (!this.isReloading() && this.currentPage != null) {
            params.put("pcursor", ((UsersResponse) this.currentPage).getCursor());
        }
        // The loader itself serves as both the success and the error listener.
        return new RecommendUsersRequest(this, ApiEndpoints.userRecommendInterested, params, this, this);
    }

    @Override
    public final void processPage(PageModel response, List items) {
        this.handleUsersResponse((UsersResponse) response, items);
    }

    protected final void appendPage(Object res, List<QUser> items) {
        this.handleUsersResponse((UsersResponse) res, items);
    }

    private void handleUsersResponse(UsersResponse res, List<QUser> items) {
        if (this.isReloading()) {
            // Sent before the list is replaced, while the adapter still holds the users that were
            // shown.
            this.fragment.sendDisplayInfo();
        }
        // The response holds Users; this list and its adapter hold QUsers.
        res.mUsers = (List) User.toQUsers(res.mUsers);
        super.processPage(res, items);
    }
}
