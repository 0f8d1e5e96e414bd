/*
 * Fetches pages of recommended users. Each request sends the login platforms, the stored token,
 * the network type and, after the first page, the cursor of the previous response.
 */
package com.velbeno.gifshow.homepage.helper.followtip;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.users.list.PagedUsersList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.Observable;

import org.json.JSONArray;

public final class UserRecommendPageList extends PagedUsersList<UsersResponse, User> {
    @Override
    public final Observable<UsersResponse> requestPage() {
        JSONArray loginPlatforms = SharePlatformFactory.getLoginPlatforms(GifshowApplication.getInstance());
        resetPageNumberOnFirstPage();
        // The cursor argument is null on the first page or while no page has arrived. Otherwise it
        // is the previous response's cursor, so each request continues where the last one ended.
        return GifshowApplication.getApiService().userRecommendlite(GifshowApplication.entityInfo.getString("gifshow_token", null), loginPlatforms.toString(), !isFirstPage() ? page == null ? null : ((UsersResponse) page).getCursor() : null, NetworkUtil.getNetworkType(GifshowApplication.getInstance())).map(new ModelDataMapper());
    }

    @Override
    public final String[] getKeys() {
        return new String[]{"o/user/recommend"};
    }
}
