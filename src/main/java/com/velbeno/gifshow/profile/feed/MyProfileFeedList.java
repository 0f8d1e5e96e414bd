/*
 * Pages through a user's own profile feed, 30 items per request, sending the device language and a
 * source tag. When the requested user is the logged-in user, each fetched response is saved under
 * a fixed cache key with a one-year expiry, and the first load may be served from that entry.
 * Network and cached responses both go through processFeed. It sets play ids and, on the first
 * page, may take out a leading live stream and record that in hasPinnedItem.
 */
package com.velbeno.gifshow.profile.feed;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.model.response.ProfileFeedResponse;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.util.OfflineCacheQueue;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.config.FeatureFlags;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MyProfileFeedList extends BasePagedRequest<ProfileFeedResponse, Photo> {
  /**
   * Changed only while a first page is processed; later pages leave the value from the first page.
   */
  public boolean hasPinnedItem;
  private final String userId;
  private final String sourceTag;
  /**
   * Starts true and is cleared by the first hasCache call, so the cache is offered at most once
   * per instance.
   */
  private boolean firstLoad;

  public MyProfileFeedList(String userId, String source) {
    super();
    this.firstLoad = true;
    this.userId = userId;
    this.sourceTag = source;
  }

  @Override
  public final void appendPage(ProfileFeedResponse response, List<Photo> preItems) {
    super.appendPage(response, preItems);
    OfflineCacheQueue.applyListTag(response.getItems(), 5, response.mLlsid);
  }

  @Override
  public final Observable<ProfileFeedResponse> requestPage() {
    new HashMap<>();
    String lang = Locale.getDefault().getLanguage();
    String token = "";
    if (GifshowApplication.entityInfo.isLoggedIn()) {
      token = GifshowApplication.entityInfo.getString("gifshow_token", null);
    }
    String pcursor = null;
    if (!isFirstPage() && page != null) {
      pcursor = ((ProfileFeedResponse) page).mCursor;
    }
    // The cursor follows the same rule as in the other profile lists: null on the first page, else
    // the previous page's mCursor.
    return GifshowApplication.getApiService().myProfileFeed(token, this.userId, lang, 30, pcursor, this.sourceTag).map(new ModelDataMapper<ProfileFeedResponse>())
        .doOnNext(new Consumer<ProfileFeedResponse>() {
              public final void accept(ProfileFeedResponse response) throws Exception {
                // Responses for any other user are never written, so the entry always comes from
                // the account that was logged in when it was saved.
                if (response != null && userId.equals(GifshowApplication.entityInfo.getId())) {
                  CacheManager.getInstance().put("my_profile_feed_list", response, ProfileFeedResponse.class,
                      System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365L));
                }
                processFeed(response);
              }
            });
  }

  @Override
  public final String[] getKeys() {
    return new String[] { "o/feed/profile" };
  }

  @Override
  public final boolean createCacheSource() {
    return false;
  }

  @Override
  public final boolean hasCache() {
    // Only the first load may come from the cache.
    boolean hasCache = false;
    if (this.firstLoad) {
      // The flag is cleared on the first call whatever hasMore returns, so every later call
      // returns false.
      this.firstLoad = false;
      hasCache = hasMore();
    }
    return hasCache;
  }

  @Override
  public final boolean isCacheFirst() {
    return hasMore();
  }

  @Override
  public final Object fetchPage() {
    // Reads the entry only for the first page and only for the logged-in user's own id, matching
    // the rule used when writing it.
    if (isFirstPage() && this.userId.equals(GifshowApplication.entityInfo.getId())) {
      ProfileFeedResponse myFeedResponse = (ProfileFeedResponse) CacheManager.getInstance().get("my_profile_feed_list", ProfileFeedResponse.class);
      if (myFeedResponse != null) {
        return processFeed(myFeedResponse);
      }
    }
    return null;
  }

  private ProfileFeedResponse processFeed(ProfileFeedResponse response) {
    for (Photo feed : response.getItems()) {
      feed.setPlayId("p5");
    }
    if (isFirstPage()) {
      // Removal needs the feature flag, a non-empty list and a live stream in first place; e.g.
      // first page [live, a, b] with the flag on becomes [a, b] and hasPinnedItem is true, while
      // [a, live] leaves the list whole and sets it false.
      if (FeatureFlags.topItemEnabled && response.getItems() != null && (!response.getItems().isEmpty()) && (response.getItems().get(0).isLiveStream())) {
        hasPinnedItem = true;
        response.getItems().remove(0);
      } else {
        hasPinnedItem = false;
      }
    }
    return response;
  }
}
