/*
 * Fetches pages of recommended users from the "o/user/recommend" key by calling the API's
 * userRecommend with the stored "gifshow_token", the login platforms serialized as a JSON string,
 * a paging cursor and the current network type. Each response is mapped through ModelDataMapper
 * before it reaches the paged list.
 */
package com.velbeno.gifshow.search.user;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.entity.RecommendUser;
import com.velbeno.gifshow.model.response.RecommendUserResponse;
import com.velbeno.gifshow.users.list.PagedUsersList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.Observable;

import org.json.JSONArray;

public final class RecommendUserPageList
  extends PagedUsersList<RecommendUserResponse, RecommendUser>
{
  @Override
  public final String[] getKeys()
  {
    return new String[] { "o/user/recommend" };
  }
  
  @Override
  public final Observable<RecommendUserResponse> requestPage()
  {
    JSONArray loginPlatforms = SharePlatformFactory.getLoginPlatforms(GifshowApplication.getInstance());
    // Called before the cursor test below, so the first-page state is settled before deciding
    // whether to send a cursor.
    resetPageNumberOnFirstPage();
    // The cursor is null on the first page or when no previous page is held, so the server starts
    // from the beginning; later pages continue from the cursor of the last response.
    return GifshowApplication.getApiService().userRecommend(GifshowApplication.entityInfo.getString("gifshow_token", null), loginPlatforms.toString(), (!isFirstPage() && this.page != null) ? ((RecommendUserResponse)this.page).getCursor() : null, NetworkUtil.getNetworkType(GifshowApplication.getInstance())).map(new ModelDataMapper());
  }
}
