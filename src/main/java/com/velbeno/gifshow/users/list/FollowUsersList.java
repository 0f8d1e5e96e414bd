/*
 * Loads a user's follow relations page by page from the API, using the relation type and the
 * cursor of the previous page. A page counter runs beside the cursor. The newest fan insert time
 * from each response is kept in preferences and sent back only with the next first-page request.
 * Relation type 2 also clears the new-follower notice when its first page arrives.
 */
package com.velbeno.gifshow.users.list;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.Observable;

import java.util.List;

public final class FollowUsersList extends BasePagedRequest<UsersResponse, User> {
  /**
   * Counts pages from 1. requestPage sets it back to 1 when the base class reports the first page,
   * and appendPage adds one after each page.
   */
  private int pageNumber;
  private final int relationType;
  private final String userId;

  @Override
  public final String[] getKeys() {
    return new String[] {"o/relation/fol"};
  }

  @Override
  public final Observable<UsersResponse> requestPage() {
    if (isFirstPage()) {
      pageNumber = 1;
    }
    // On the first page the cursor is null, and the stored insert time is sent only if it is above
    // 0; for example, a stored 0 sends null. Later pages send the previous page's cursor and a
    // null insert time.
    return GifshowApplication.getApiService()
        .getFollowUsers(this.userId, this.relationType, this.pageNumber, (isFirstPage() || this.page == null) ? null : ((UsersResponse)this.page).getCursor(), (isFirstPage() && AppPreferences.getLatestFansInsertTime() > 0) ? Long.valueOf(AppPreferences.getLatestFansInsertTime()) : null)
        .map(new ModelDataMapper());
  }

  @Override
  public final void appendPage(UsersResponse usersResponse, List<User> allModels) {
    super.appendPage(usersResponse, allModels);
    // A response time of 0 leaves the stored time unchanged, so one empty reply cannot wipe it.
    if (usersResponse.mLastInsertTime != 0)
      AppPreferences.setLatestFansInsertTime(usersResponse.mLastInsertTime); 
    // Loading the first page of relation type 2 clears the new follower notice
    if (this.relationType == 2 && this.pageNumber == 1)
      NotifyManager.getInstance().dismiss(NotifyType.NEW_FOLLOWER); 
    // Incremented after the notice check, so that check sees the number of the page just appended.
    this.pageNumber++;
  }

  public FollowUsersList(String userId, int relationType) {
    this.userId = userId;
    this.relationType = relationType;
    this.pageNumber = 1;
  }
}
