/*
 * Builds the follow feed request. On the networking scheduler, requestPage records stats, may
 * empty the page when the user's profile shows no follows, and may attach a user recommendation
 * fetched synchronously. Each result then ends the stat timing and, if it is the first page, is
 * cached for 365 days. It is delivered on the main scheduler. onFeedLoaded resets each new item's
 * state and, on a first page, dismisses the NEW_UPDATE notification.
 */
package com.velbeno.gifshow.homepage.http;

import android.os.SystemClock;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.helper.PageStatTracker;
import com.velbeno.gifshow.init.module.AdColdStartInitModule;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.model.response.UserProfileResponse;
import com.velbeno.gifshow.model.response.UserRecommendResponse;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.retrofit.service.KwaiApiService;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.memory.MemoryCleaner;
import com.velbeno.networking.request.callback.SafeConsumer;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.networking.utils.RxSchedulers;

import io.reactivex.Observable;

import java.util.List;

public final class HomeFollowPageList
  extends HomeFeedListBase
{
  @Override
  public final Observable<HomeFeedResponse> requestPage()
  {
    statHelper = new PageStatTracker(2);
    statHelper.startTime = SystemClock.elapsedRealtime();
    if (isFirstPage())
    {
      // Reset so every first page is requested as page 1, even after earlier paging advanced the
      // index.
      pageIndex = 1;
      statHelper.fromCache = true;
    }
    // Computed before the request is sent and captured by the map function below. Only a first
    // page loaded with a token gets recommendations.
    final boolean recommendFollow = (isFirstPage()) && (GifshowApplication.entityInfo.hasToken());
    KwaiApiService apiService = GifshowApplication.getApiService();
    int currentPage = pageIndex;
    // Stays empty without a token; with one, the stored value is used and may itself be null.
    String token = "";
    if (GifshowApplication.entityInfo.hasToken())
    {
      token = GifshowApplication.entityInfo.getString("gifshow_token", null);
    }
    
    long clientTimestamp = MemoryCleaner.getTimestamp();
    String cursor = null;
    // First pages send a null cursor; later pages send the held page's mCursor, or null if no page
    // is held.
    if (!isFirstPage())
    {
      cursor = null;
      if (page != null) {
        cursor = ((HomeFeedResponse)page).mCursor;
      }
    }
    // Arguments are source 6, page index, token, page size 20, timestamp, cursor, ad params for 6,
    // and the cold-start flag. getAndSet(false) clears that flag, so only the first request after
    // it was set sends true. The steps below run on the networking scheduler, where the blocking
    // calls are made.
    return apiService.feedMyFollow(6, currentPage, token, 20, clientTimestamp, cursor, 
                                   AdColdStartInitModule.getAdExtraParams(6), AdColdStartInitModule.getColdStartFlag().getAndSet(false))
      .observeOn(RxSchedulers.NETWORKING)
      .map(new io.reactivex.functions.Function() {
      	
			@Override
			public Object apply(Object response) {
				// Runs first so the stats and the one-time event happen even when the page is
				// later emptied or enriched.
				onResponseReceived((ResponseWrapper<HomeFeedResponse>) response);
			    HomeFeedResponse page = ((ResponseWrapper<HomeFeedResponse>) response).data;
			    
			    // A user who follows nobody gets an empty follow feed.
			    if ((AppPreferences.isShowFollowServerRecommend()) && (page != null) && (page.getItems() != null) && (!page.getItems().isEmpty()))
			    {
			        // blockingFirst waits for the profile; if that request fails, the error leaves
			        // map and fails this page load.
			        ResponseWrapper<UserProfileResponse> responseData = GifshowApplication.getApiService()
			            .userProfileV2(GifshowApplication.entityInfo.getId(), GifshowApplication.entityInfo.getString("gifshow_token", null), GifshowApplication.entityInfo.profileExtra).blockingFirst();
			        UserProfileResponse profileResponse = responseData.data;
			        // Only a known follow count of zero or less clears the items. A missing
			        // profile, user profile or count leaves the page as it is. A cleared page
			        // returns early and never gets recommendations.
			        if ((profileResponse != null) && (profileResponse.mUserProfile != null) && (profileResponse.mUserProfile.mOwnerCount != null) && (profileResponse.mUserProfile.mOwnerCount.mFollow <= 0)) {
			            page.getItems().clear();
			            return page;
			        }
			    }
			    // Uses the value captured at request time; fetchUserRecommend blocks and gives
			    // null on any failure.
			    if (recommendFollow) {
			        page.mUserRecommendResponse = fetchUserRecommend();
			        page.mRecommendTargetUserId = GifshowApplication.entityInfo.getId();
			    }
			    return page;
			}
      }).doOnNext(new io.reactivex.functions.Consumer() {
      	
			@Override
			public void accept(Object response) {
				markLoadEnd();
			}
      
      }).doOnNext(SafeConsumer.wrap(new io.reactivex.functions.Consumer() {
      	
			@Override
			public void accept(Object response) {
			  // Stores a first page under getCacheKey ("home_feed_list_6") until now + 31536000000
			  // ms (365 days), so fetchPage can serve it as a later first page.
			  if (isFirstPage()) {
			    CacheManager.getInstance().put(getCacheKey(), (HomeFeedResponse)response, HomeFeedResponse.class, System.currentTimeMillis() + 31536000000L);
			  }
			}
      
      })).observeOn(RxSchedulers.MAIN);
  }
  
  /**
   * Blocks on the recommendation request and caches a non-null result per user id for 86400000 ms
   * (24 hours). Any exception is printed and becomes null, so the follow page still loads without
   * recommendations.
   */
  private static UserRecommendResponse fetchUserRecommend()
  {
    UserRecommendResponse recommends = null;
    try
    {
      ResponseWrapper<UserRecommendResponse> responseData = (ResponseWrapper)GifshowApplication.getApiService().followUserRecommend(com.velbeno.utility.utils.NetworkUtil.getNetworkType(GifshowApplication.getInstance())).blockingFirst();
      recommends = responseData.data;
      if (recommends != null) {
        CacheManager.getInstance().put("follow_user_recommend_" + GifshowApplication.entityInfo.getId(), recommends, UserRecommendResponse.class, System.currentTimeMillis() + 86400000L);
      }
    }
    catch (Exception e)
    {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      recommends = null;
    }
    return recommends;
  }
  
  @Override
  protected final void onFeedLoaded(HomeFeedResponse page, List<Photo> items)
  {
    super.onFeedLoaded(page, items);
    // Iterates page.getItems(), the response's items, not the list passed in, so items from
    // earlier pages keep their state.
    for (Photo photo : page.getItems()) {
      photo.meta.extParams.state = 0;
    }
    if (isFirstPage()) {
      NotifyManager.getInstance().dismiss(NotifyType.NEW_UPDATE);
    }
  }
  
  @Override
  final int createNetworkSource()
  {
    // Matches the source argument in requestPage and forms the cache key home_feed_list_6.
    return 6;
  }
  
  @Override
  public final String[] getKeys()
  {
    return new String[] { "o/feed/myfollow" };
  }
  
  @Override
  public final boolean hasCache()
  {
    // Fixed false here, unlike the base class, which answers isEmpty().
    return false;
  }
}
