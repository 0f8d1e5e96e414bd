/*
 * Pages through the users who liked one photo, passing the cursor from the previous page to the
 * API on each request after the first.
 */
package com.velbeno.gifshow.users.list;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.Observable;

public final class LikersList extends BasePagedRequest<UsersResponse, User> {
  private final String photoId;

  @Override
  public final String[] getKeys() {
    return new String[] {"o/photo/likeshow2"};
  }

  @Override
  public final Observable<UsersResponse> requestPage() {
    // The first page, or a request with no previous page, sends a null cursor.
    return GifshowApplication.getApiService().likers(this.photoId, (isFirstPage() || this.page == null) ? null : ((UsersResponse)this.page).getCursor()).map(new ModelDataMapper());
  }

  public LikersList(String photoId) {
    this.photoId = photoId;
  }
}
