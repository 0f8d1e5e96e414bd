/*
 * Requests pages of user search results from the "o/user/search" key. Each request reads the
 * owning fragment's current keyword and ussid at call time, so a new search takes effect on the
 * next request without rebuilding the list.
 */
package com.velbeno.gifshow.search.user;

import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.model.response.SearchUsersResponse;
import com.velbeno.gifshow.users.list.PagedUsersList;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.Observable;

final class SearchUserPageList
  extends PagedUsersList<SearchUsersResponse, User>
{
  final SearchUserFragment fragment;
  
  SearchUserPageList(SearchUserFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final String[] getKeys()
  {
    return new String[] { "o/user/search" };
  }
  
  @Override
  public final Observable<SearchUsersResponse> requestPage()
  {
    // An empty ussid is sent as null; the cursor is null on the first page or when no previous
    // page is held, otherwise it comes from the last response, with the page number sent
    // alongside.
    return GifshowApplication.getApiService().userSearch(GifshowApplication.entityInfo.getString("gifshow_token", null), this.fragment.keyword, (TextUtils.isEmpty(this.fragment.ussid)) ? null : this.fragment.ussid, getPageNumber(), (!isFirstPage() && this.page != null) ? ((SearchUsersResponse)this.page).getCursor() : null).map(new ModelDataMapper());
  }
}
