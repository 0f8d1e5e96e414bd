/*
 * Pages through one user's liked feed, 30 items per request, continuing from the cursor of the
 * last loaded page. Each fetched page has every item given play id p8. The page is then saved
 * under a fixed cache key with a one-year expiry, and fetchPage returns that saved response as the
 * first page when the base class asks for cached data. appendPage tags each added page through
 * OfflineCacheQueue.
 */
package com.velbeno.gifshow.profile.feed;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.model.response.ProfileFeedResponse;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.util.OfflineCacheQueue;
import com.velbeno.gifshow.util.feed.FeedParams;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class LikedFeedList extends BasePagedRequest<ProfileFeedResponse, Photo> {
  private final String userId;

  public LikedFeedList(String userId) {
    super();
    this.userId = userId;
  }

  @Override
  public final void appendPage(ProfileFeedResponse response, List<Photo> preItems) {
    super.appendPage(response, preItems);
    // Tags the items of the page just appended, using the page's mLlsid and the constant 5.
    OfflineCacheQueue.applyListTag(response.getItems(), 5, response.mLlsid);
  }

  @Override
  public final Observable<ProfileFeedResponse> requestPage() {
    // When logged out an empty token is sent; when logged in the stored token is read, and that
    // read may yield null.
    String token = "";
    if (GifshowApplication.entityInfo.isLoggedIn()) {
      token = GifshowApplication.entityInfo.getString("gifshow_token", null);
    }
    String pcursor = null;
    // A null cursor, used on the first page or before any page exists, asks for the list from its
    // start; later pages resume from the previous response's mCursor.
    if (!isFirstPage() && page != null) {
      pcursor = ((ProfileFeedResponse) page).mCursor;
    }
    return GifshowApplication.getApiService().feedList(token, FeedParams.get(), 30, pcursor, this.userId)
        .map(new ModelDataMapper<ProfileFeedResponse>())
        .doOnNext(new Consumer<ProfileFeedResponse>() {
          @Override
          public final void accept(ProfileFeedResponse response) throws Exception {
            if (response != null) {
              for (Photo photo : response.getItems()) {
                photo.setPlayId("p8");
              }
              // The key is fixed rather than built from userId, and the write overwrites the saved
              // first page with each page fetched, not only the first.
              CacheManager.getInstance().put("profile_like_feed_list", response, ProfileFeedResponse.class,
                  System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365L));
            }
          }
        });
  }

  @Override
  public final String[] getKeys() {
    return new String[] { "o/feed/liked" };
  }

  @Override
  public final boolean createCacheSource() {
    return false;
  }

  @Override
  public final boolean hasCache() {
    // Cache use follows hasMore(), not whether an entry exists, so fetchPage may still return
    // null.
    return hasMore();
  }

  @Override
  public final boolean isCacheFirst() {
    return hasMore();
  }

  @Override
  public final Object fetchPage() {
    // Only the first page is read back from the cache; later pages, or a missing entry, give null.
    if (isFirstPage()) {
      ProfileFeedResponse profileFeedResponse = (ProfileFeedResponse) CacheManager.getInstance()
          .get("profile_like_feed_list", ProfileFeedResponse.class);
      if (profileFeedResponse != null) {
        for (Photo photo : profileFeedResponse.getItems()) {
          photo.setPlayId("p8");
        }
        return profileFeedResponse;
      }
    }
    return null;
  }
}
