/*
 * Pages through a user's profile feed, 30 items per request, passing the device language, a
 * category and a source tag. Each response gets play id p5 on every item. On the first page a
 * leading live stream may be dropped, and hasTopItem records whether that happened. The class
 * defines no cache read of its own, and appendPage tags added items through OfflineCacheQueue.
 */
package com.velbeno.gifshow.profile.feed;

import com.velbeno.gifshow.GifshowApplication;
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

public final class ProfileFeedList extends BasePagedRequest<ProfileFeedResponse, Photo> {
  /**
   * Public so callers can read it; written only while a first page is processed.
   */
  public boolean hasTopItem;
  /**
   * When true the request asks for the private category and the leading live stream is removed
   * even with the feature flag off.
   */
  final boolean isPrivate;
  private final String sourceTag;
  private final String userId;

  public ProfileFeedList(String userId, String source) {
    super();
    this.userId = userId;
    this.isPrivate = false;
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
    String categroy = "public";
    if (this.isPrivate) {
      categroy = "private";
    }
    String pcursor = null;
    // Null cursor on the first page or before any page exists; otherwise the cursor of the last
    // loaded page.
    if (!isFirstPage() && page != null) {
      pcursor = ((ProfileFeedResponse) page).mCursor;
    }
    return GifshowApplication.getApiService().profileFeed(token, this.userId, lang, 30, categroy, pcursor, this.sourceTag).map(new ModelDataMapper<ProfileFeedResponse>())
        .doOnNext(new Consumer<ProfileFeedResponse>() {
          public final void accept(ProfileFeedResponse profileFeedResponse) throws Exception {
            if (profileFeedResponse != null) {
              for (Photo feed : profileFeedResponse.getItems()) {
                feed.setPlayId("p5");
              }
              if (isFirstPage()) {
                // On the first page a flagged leading item is taken out of the list.
                boolean topItemEnabled = FeatureFlags.topItemEnabled;
                boolean isRequestPrivate = isPrivate;
                // Either the flag or a private request enables removal; e.g. flag off on a public
                // request leaves [live, a] whole and sets hasTopItem false, while flag on gives
                // [a] and true.
                if ((topItemEnabled || isRequestPrivate) && profileFeedResponse.getItems() != null && (!profileFeedResponse.getItems().isEmpty()) && (profileFeedResponse.getItems().get(0).isLiveStream())) {
                  hasTopItem = true;
                  profileFeedResponse.getItems().remove(0);
                } else {
                  hasTopItem = false;
                }
              }
            }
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
}
