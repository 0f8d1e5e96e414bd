/*
 * Loads the hot feed, optionally through a recommend channel, and keeps one prefetched page in
 * memory and in the "hot_pre_fetch" cache entry. The first refresh reads that entry in the
 * background before refreshing. requestPage serves the prefetched page through
 * HomeHotPageFetchCallable while it is fresh, or when a preference forces it. Otherwise it reports
 * the page's items as discarded and loads from the network, and each network result starts the
 * next prefetch. prefetchImages fetches a page, warms cover images on disk and stores the response
 * as the next cachedResponse.
 */
package com.velbeno.gifshow.homepage.http;

import android.os.SystemClock;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.helper.PageStatTracker;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.init.module.AdColdStartInitModule;
import com.velbeno.gifshow.log.DiscardedShowReporter;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.OfflineCacheQueue;
import com.velbeno.networking.request.callback.SafeConsumer;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.async.BaseTask;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class HomeHotPageList
  extends HomeFeedListBase
{
  /**
   * Page served by the cached path. It is set by the first refresh from disk and replaced by each
   * prefetch response.
   */
  HomeFeedResponse cachedResponse;
  /**
   * Wall-clock ms after which cachedResponse is used only if the preference forces it. It is set
   * to now + 300000 (five minutes) whenever cachedResponse is loaded or replaced.
   */
  long cacheExpireTime;
  /**
   * Makes only the first refresh do the disk read.
   */
  private boolean prefetchStarted;
  /**
   * Passed to each request's PageStatTracker; it does not change the request itself.
   */
  private final int pageType;
  /**
   * Together with a non-empty recommendChannel, switches requestPage to the recommend request.
   * That path skips the prefetched page, caching and prefetching.
   */
  public boolean recommendEnabled;
  public String recommendChannel;
  /**
   * Set while a detail page slides through this list: the photo it opened with.
   */
  public String currentPhotoId;
  public boolean inDetail;
  
  public HomeHotPageList(final int pageType)
  {
    this.pageType = pageType;
  }
  
  /**
   * Sends an empty cursor, not null, on a first page or when no page is held. Each call clears the
   * cold-start flag through getAndSet(false), whether it comes from requestPage or prefetchImages.
   */
  private Observable<? extends ResponseWrapper<HomeFeedResponse>> requestHotItems()
  {
      String cursor = "";
      if(!isFirstPage() && page != null)
	  {
		  cursor = ((HomeFeedResponse)page).mCursor;
	  }
      return GifshowApplication.getApiService().getHotItems(pageIndex, AdColdStartInitModule.getColdStartFlag().getAndSet(false), 20, false, AdColdStartInitModule.getAdExtraParams(7), cursor);
  }
  
  @Override
  public final void refresh()
  {
    // Every refresh after the first goes straight to the superclass.
    if (prefetchStarted)
    {
      super.refresh();
      return;
    }
    
    // Load the prefetched hot feed from disk before the first refresh.
    new AsyncTask()
    {
	  @Override
	  protected final Object doInBackground(Object[] params)
      {
        // Runs in the background and gives a found entry a fresh five-minute window from now,
        // regardless of when the entry was written.
        cachedResponse = ((HomeFeedResponse)CacheManager.getInstance().get("hot_pre_fetch", HomeFeedResponse.class));
        if (cachedResponse != null)  {
	  cacheExpireTime = (System.currentTimeMillis() + 300000L);
        }
        return null;
      }
      
      @Override
      protected final void onPostExecute(Object aVoid)
      {
        // The superclass refresh is issued from onPostExecute rather than right away, so it
        // follows the disk read and the first requestPage can see cachedResponse.
        HomeHotPageList.super.refresh();
      }
    }.executeOnExecutor(AsyncTask.DEFAULT_EXECUTOR, new Void[0]);
    // Set as soon as the task is scheduled, so a second refresh before the read ends goes straight
    // to super.refresh.
    prefetchStarted = true;
  }
  
  @Override
  public final Observable<HomeFeedResponse> requestPage()
  {
    statHelper = new PageStatTracker(pageType);
    statHelper.startTime = SystemClock.elapsedRealtime();
    if (isFirstPage())
    {
      pageIndex = 1;
      statHelper.fromCache = true;
    }
    
    // Both the flag and a non-empty channel are needed. The response only records stats and ends
    // timing; it is not cached and does not start a prefetch.
    if ((recommendEnabled)&&(!StringUtils.isEmpty(recommendChannel)))
    {
      String cursor = "";
      if(!isFirstPage() && page != null)
	  {
		  cursor = ((HomeFeedResponse)page).mCursor;
	  }

      Observable<? extends ResponseWrapper<HomeFeedResponse>> res = GifshowApplication.getApiService().
	      getRecommendHotItems(pageIndex, AdColdStartInitModule.getColdStartFlag().getAndSet(false), 
		      20, false, 
		      AdColdStartInitModule.getAdExtraParams(7), recommendChannel, cursor);
      
	  return res.map(new io.reactivex.functions.Function() {
	  
		  @Override
		  public Object apply(Object response) {
			  onResponseReceived((ResponseWrapper<HomeFeedResponse>) response);
			  return ((ResponseWrapper<HomeFeedResponse>) response).data;
		  }
	  }).doOnNext(new HomeHotPageDoneConsumer(this));
    }
    
    // A prefetched page is used while it is fresh or when the preference forces it.
    boolean useCache = false;
    // Example: a page prefetched at time T is used by requests before T + 300000 ms; later it is
    // used only if isFacebookDeeplinkWithFetch returns true.
    if (cachedResponse != null) {
    	if(AppPreferences.isFacebookDeeplinkWithFetch()) {
	  		useCache = true;
		} else if(System.currentTimeMillis() < cacheExpireTime) {
	  		useCache = true;
		}  
    }
    
    if (!useCache) {
	// The preference is cleared on both paths, so it forces the cached page for at most one
	// request.
	AppPreferences.setFacebookDeeplinkWithFetch(false);
	if (cachedResponse != null)
	{
	  // The prefetched page that will not be served is tagged with source 7, and each of its items
	  // is reported as discarded.
	  OfflineCacheQueue.applyListTag(cachedResponse.getItems(), 7, cachedResponse.mLlsid);
	  if (!CollectionUtils.isEmpty(cachedResponse.getItems())) {
	    for (Photo photo : cachedResponse.getItems()) {
	      DiscardedShowReporter.InstanceHolder.get().report(new DiscardedShowReporter.EntityHolder(photo));
	    }
	  }
	}
        // Order of the steps after each response: end timing, cache a first page for 365 days,
        // then start the next prefetch.
        return requestHotItems()
          .map(new io.reactivex.functions.Function() {
	  
		  @Override
		  public Object apply(Object response) {
			  onResponseReceived((ResponseWrapper<HomeFeedResponse>) response);
			  return ((ResponseWrapper<HomeFeedResponse>) response).data;
		  }
	  }).doOnNext(new HomeHotPageStatConsumer(this))
          .doOnNext(SafeConsumer.wrap(new HomeHotPageCacheConsumer(this)))
          .doOnNext(new HomeHotPageReloadConsumer(this));
    }
    
    AppPreferences.setFacebookDeeplinkWithFetch(false);
    // The callable runs on the networking scheduler and its result is delivered on the main
    // scheduler.
    return Observable.fromCallable(new HomeHotPageFetchCallable(this))
      .subscribeOn(RxSchedulers.NETWORKING)
      .observeOn(RxSchedulers.MAIN);
  }
  
  /**
   * Requests the hot page for the current index and cursor. It warms cover images for the leading
   * items and passes the response to HomeHotPagePrefetchConsumer on the io scheduler. Errors go to
   * an empty consumer, so a failed prefetch leaves cachedResponse as it was.
   */
  final void prefetchImages()
  {
    requestHotItems().map(new io.reactivex.functions.Function() {
			  @Override
			  public Object apply(Object response) {
				// Prefetch responses also go through onResponseReceived, so statHelper is stamped
				// with this response's mLlsid.
				onResponseReceived((ResponseWrapper<HomeFeedResponse>) response);
				HomeFeedResponse page = ((ResponseWrapper<HomeFeedResponse>) response).data;
				int feedCoverPrefetchCount = AppPreferences.getFeedCoverPrefetchCount();
				for (int i = 0; i < page.getItems().size(); i++)
				{
				  // Example: with a count of 3 and ten items, only indexes 0 to 2 are considered;
				  // a count of 0 or less prefetches nothing.
				  if (i >= feedCoverPrefetchCount) {
				    break;
				  }
				  Photo photo = page.getItems().get(i);
				  // Photos already marked uploading are skipped and each handled photo is marked,
				  // so a photo is not queued again by a later prefetch. A null photo still uses up
				  // one slot.
				  if ((photo != null) && (!photo.uploading))
				  {
				    photo.uploading = true;
				    ImageRequest[] requests = ImageRequestFactory.buildPhotoRequests(photo, PhotoImageSize.LARGE);
				    if (requests.length == 0) {
				      // A photo with no image request ends the whole loop, not just that item.
				      break;
				    }
				    ImageCallerContext.Builder builder = new ImageCallerContext.Builder();
				    builder.source = ImageSource.FEED_COVER_PREFETCH;
				    builder.url = requests[0].getSourceUri().toString();
				    ImageCallerContext log = builder.setPhoto(photo).build();
				    // Only the first request goes to the disk cache, at low priority, with a
				    // caller context that carries the source, URL and photo.
				    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(requests[0], log, Priority.LOW);
				  }
				}
				return ((ResponseWrapper<HomeFeedResponse>) response).data;
			  }
      }).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new HomeHotPagePrefetchConsumer(this), Functions.emptyConsumer());
  }
  
  @Override
  final int createNetworkSource()
  {
    return 7;
  }
  
  @Override
  protected final void onFeedLoaded(final HomeFeedResponse response, List<Photo> list)
  {
    super.onFeedLoaded(response, list);
    // Submitted to the global pool because reportFeedStat blocks on its network call.
    ThreadPools.GLOBAL_EXECUTOR.submit(new BaseTask()
    {
      @Override
      protected final void doRun()
      {
        HomeHotPageList.reportFeedStat(response.getItems(), response.mLlsid);
      }
    });
  }
  
  /**
   * Builds one DiscoveryPageFeed per item, taking the photo id from getTitle. The list is
   * serialized with Gson and posted for source 7 with the llsid, and blockingFirst waits for the
   * reply.
   */
  static void reportFeedStat(List<Photo> list, String mLlsid)
  {
    List<DiscoveryPageFeed> result = new ArrayList(list.size());
    for (Photo aList : list)
    {
      DiscoveryPageFeed feed = new DiscoveryPageFeed();
      feed.mPhotoId = aList.getTitle();
      feed.mUserId = aList.getUserId();
      feed.mRecoReason = aList.meta.recoReason;
      result.add(feed);
    }
    GifshowApplication.getApiService().postFeedStat(7, mLlsid, new com.google.gson.Gson().toJson(result)).blockingFirst();
  }
  
  @Override
  public final String[] getKeys()
  {
    return new String[] { "o/feed/hot" };
  }
  
  /**
   * Gson writes the fields under the names photo_id, user_id and reco_reason.
   */
  private static final class DiscoveryPageFeed
    implements Serializable
  {
    private static final long serialVersionUID = 1L;
    @com.google.gson.annotations.SerializedName("photo_id")
    String mPhotoId;
    @com.google.gson.annotations.SerializedName("user_id")
    String mUserId;
    @com.google.gson.annotations.SerializedName("reco_reason")
    String mRecoReason;

    DiscoveryPageFeed() {}
  }

  /**
   * Brings the held page's items in line with the list after photos were removed from it.
   */
  public final void syncItems()
  {
    // Keeps only items that getModels() still contains, compared with equals; with no page or no
    // item list, nothing is changed.
    if (page != null && ((HomeFeedResponse)page).getItems() != null) {
      ((HomeFeedResponse)page).getItems().retainAll(getModels());
    }
  }
}
