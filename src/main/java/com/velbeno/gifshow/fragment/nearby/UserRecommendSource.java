/*
 * Page source for the nearby-user fragment. Each request sends the current network type, the
 * fragment's pageOffset and the fixed value 100, then maps the response model. Every page passes
 * through handleResponse, which stores the response's prsid on the fragment for the first page
 * before handing the page to PagedUsersList.
 */
package com.velbeno.gifshow.fragment.nearby;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.model.response.UserRecommendResponse;
import com.velbeno.gifshow.users.list.PagedUsersList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.Observable;

import java.util.List;

final class UserRecommendSource extends PagedUsersList<UserRecommendResponse, User> {
    final NearbyUserFragment fragment;

    UserRecommendSource(NearbyUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void appendPage(UserRecommendResponse response, List items) {
        handleResponse(response, items);
    }

    /**
     * The untyped overload casts and delegates, so both overloads end in handleResponse.
     */
    @Override
    public final void appendPage(Object response, List items) {
        handleResponse((UserRecommendResponse) response, items);
    }

    @Override
    public final Observable<UserRecommendResponse> requestPage() {
        // Called before every request, so the page number is reset whenever the first page is
        // fetched.
        resetPageNumberOnFirstPage();
        return GifshowApplication.getApiService().nearbyUserRecommend(NetworkUtil.getNetworkType(GifshowApplication.getInstance()), this.fragment.pageOffset, 100).map(new ModelDataMapper());
    }

    private void handleResponse(UserRecommendResponse model, List<User> items) {
        // Only the first page sets prsId. Later pages leave it unchanged.
        if (isFirstPage()) {
            this.fragment.prsId = model.mPrsid;
        }
        super.appendPage(model, items);
    }

    @Override
    public final String[] getKeys() {
        return new String[]{"o/user/recommend/interested"};
    }
}
