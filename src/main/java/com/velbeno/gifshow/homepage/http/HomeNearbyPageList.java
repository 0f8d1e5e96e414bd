/*
 * Builds the nearby feed request from a token, cursor and source 10, and resets the index on a
 * first page. On the networking scheduler it records stats and attaches a nearby user
 * recommendation to every page. It then ends timing, caches a first page for 365 days and delivers
 * the result on the main scheduler. There is no empty-follow check as in the follow list.
 */
package com.velbeno.gifshow.homepage.http;

import android.os.SystemClock;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.homepage.helper.PageStatTracker;
import com.velbeno.gifshow.init.module.AdColdStartInitModule;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.model.response.UserRecommendResponse;
import com.velbeno.gifshow.util.memory.MemoryCleaner;
import com.velbeno.networking.request.callback.SafeConsumer;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.Observable;

public final class HomeNearbyPageList
  extends HomeFeedListBase
{
  @Override
  public final Observable<HomeFeedResponse> requestPage()
  {
    // Tracker type 15 differs from the source number 10 used for the request and cache key.
    statHelper = new PageStatTracker(15);
    statHelper.startTime = SystemClock.elapsedRealtime();
    if (isFirstPage())
    {
      pageIndex = 1;
      statHelper.fromCache = true;
    }
    
    String token = "";
    if (GifshowApplication.entityInfo.hasToken())
    {
      token = GifshowApplication.entityInfo.getString("gifshow_token", null);
    }
    
    // A first page, or one with no held page, sends a null cursor.
    String cursor = null;
    if (!isFirstPage() && page != null) {
    	cursor = ((HomeFeedResponse)page).mCursor;
    }
    
    // Arguments are source 10, page index, token, page size 20, timestamp, cursor, ad params for
    // 10, and the cold-start flag, which getAndSet(false) clears.
    return GifshowApplication.getApiService()
      .feedNearBy(10, pageIndex, token, 20, MemoryCleaner.getTimestamp(), cursor, AdColdStartInitModule.getAdExtraParams(10), 
                  AdColdStartInitModule.getColdStartFlag().getAndSet(false))
      .observeOn(RxSchedulers.NETWORKING)
      .map(new io.reactivex.functions.Function() {
			@Override
			public Object apply(Object response) {
			  onResponseReceived((ResponseWrapper<HomeFeedResponse>) response);
			  HomeFeedResponse page = ((ResponseWrapper<HomeFeedResponse>) response).data;
			  // Unlike the follow list, every page gets a recommendation, with no first-page or
			  // token check, and the blocking fetch adds its wait to each page.
			  page.mUserRecommendResponse = fetchNearbyRecommend();
			  page.mRecommendTargetUserId = GifshowApplication.entityInfo.getId();
			  return ((ResponseWrapper<HomeFeedResponse>) response).data;
			}
      
      }).doOnNext(new io.reactivex.functions.Consumer() {
			@Override
			public void accept(Object response) {
			  markLoadEnd();
			}
      
      }).doOnNext(SafeConsumer.wrap(new io.reactivex.functions.Consumer() {
			@Override
			public void accept(Object response) {
			  // Stores a first page under "home_feed_list_10" until now + 31536000000 ms (365
			  // days) for fetchPage.
			  if (isFirstPage()) {
			    CacheManager.getInstance().put(getCacheKey(), (HomeFeedResponse)response, HomeFeedResponse.class, System.currentTimeMillis() + 31536000000L);
			  }
			}
      
      })).observeOn(RxSchedulers.MAIN);
  }
  
  /**
   * Blocks on the nearby recommendation request with arguments 0 and 30 and caches a non-null
   * result per user id for 86400000 ms (24 hours). Any exception is printed and becomes null, so
   * the feed loads without recommendations.
   */
  private static UserRecommendResponse fetchNearbyRecommend()
  {
    UserRecommendResponse recommends = null;
    try
    {
      ResponseWrapper<UserRecommendResponse> responseData = GifshowApplication.getApiService()
        .nearbyUserRecommend(NetworkUtil.getNetworkType(GifshowApplication.getInstance()), 0, 30).blockingFirst();
      recommends = responseData.data;
      if (recommends != null) {
        CacheManager.getInstance().put("nearby_user_recommend_" + GifshowApplication.entityInfo.getId(), recommends, UserRecommendResponse.class, System.currentTimeMillis() + 86400000L);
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
  final int createNetworkSource()
  {
    // Matches the source in requestPage and forms the cache key home_feed_list_10.
    return 10;
  }
  
  @Override
  public final String[] getKeys()
  {
    return new String[] { "o/feed/nearby" };
  }
}
