/*
 * Shared base for the home feed lists. Subclasses build the request in requestPage and supply a
 * fixed source number through createNetworkSource. Both appendPage overloads pass each delivered
 * page to onFeedLoaded, which appends the page, tags its items, filters the list, and can report
 * old items that have vanished. Subclasses call onResponseReceived when a response arrives and
 * markLoadEnd once it is processed; both write timing into statHelper. Only a first page is read
 * from the cache keyed by the source number.
 */
package com.velbeno.gifshow.homepage.http;

import android.os.SystemClock;

import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.model.HomeModelEntry;
import com.velbeno.gifshow.homepage.helper.PageStatTracker;
import com.velbeno.gifshow.log.DiscardedShowReporter;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;
import com.velbeno.gifshow.util.EntityFilterUtils;
import com.velbeno.gifshow.util.OfflineCacheQueue;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.utility.config.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class HomeFeedListBase
  extends BasePagedRequest
{
  /**
   * Static, so the HomeModelEntry event is posted at most once across all instances of every
   * subclass, not once per list.
   */
  public static boolean eventPosted;
  /**
   * Page number sent with each request. Subclasses reset it to 1 on a first page and onFeedLoaded
   * adds 1 per appended page, so after page 1 loads the next request asks for page 2.
   */
  int pageIndex;
  /**
   * Replaced by each requestPage call; onResponseReceived and markLoadEnd dereference it, so they
   * must run after requestPage has set it.
   */
  PageStatTracker statHelper;
  
  @Override
  public void appendPage(PageModel page, List items)
  {
    onFeedLoaded((HomeFeedResponse)page, items);
  }
  
  @Override
  public void appendPage(Object page, List items)
  {
    onFeedLoaded((HomeFeedResponse)page, items);
  }
  
  @Override
  public final Object fetchPage()
  {
    // Only a first page comes from cache, under getCacheKey, e.g. "home_feed_list_7" for source 7.
    // This is the same key the subclasses write after a first network load; later pages get null.
    return isFirstPage() ? CacheManager.getInstance().get(getCacheKey(), HomeFeedResponse.class) : null;
  }
  
  @Override
  public boolean hasCache()
  {
    return isEmpty();
  }
  
  @Override
  public final boolean isCacheFirst()
  {
    return isEmpty();
  }
  
  @Override
  public final boolean createCacheSource()
  {
    return false;
  }
  
  protected void onFeedLoaded(HomeFeedResponse page, List<Photo> items)
  {
    // The copy is taken before super.appendPage runs, so the comparison below sees the items as
    // they were before this page.
    List<Photo> oldItems = new ArrayList(items);
    super.appendPage(page, items);
    // Tags the response's own items, not the list passed in, with this list's source number and
    // the response's mLlsid.
    OfflineCacheQueue.applyListTag(page.getItems(), createNetworkSource(), page.mLlsid);
    EntityFilterUtils.removeBlocked(items);
    if (FeatureFlags.filterSwiped) {
      EntityFilterUtils.removeSwiped(items);
    }
    // Only a network-loaded first page is compared with the old items; cached loads and later
    // pages skip the report.
    if ((isFirstPage()) && (!loadingFromCache)) {
      reportMissingItems(oldItems, items);
    }
    pageIndex += 1;
  }
  
  // Reports items that were shown before a refresh but are absent from the new page.
  private static void reportMissingItems(List<Photo> oldItems, List<Photo> newItems)
  {
    // Matching is by getTitle equality, checked pair by pair, and selected items are never
    // reported. Example: old [a, b] and new [b, c] reports only a.
    for (Photo photo : oldItems)
    {
      if (!photo.selected)
      {
        boolean found = false;
        for (Photo item : newItems)
        {
          if (item.getTitle().equals(photo.getTitle()))
          {
            found = true;
            break;
          }
        }
        if (!found) {
          DiscardedShowReporter.InstanceHolder.get().report(new DiscardedShowReporter.EntityHolder(photo));
        }
      }
    }
  }
  
  final void onResponseReceived(ResponseWrapper<HomeFeedResponse> response)
  {
    // Any exception, such as a null response.data, is swallowed, so stat failures never break the
    // stream. The event flag is set before posting.
    try
    {
      if (!eventPosted)
      {
        eventPosted = true;
        EventBus.getDefault().post(new HomeModelEntry());
      }
      statHelper.name = response.data.mLlsid;
      statHelper.fallbackEndTime = SystemClock.elapsedRealtime();
      statHelper.reportStay(7);
    }
    catch (Exception ignored) {}
  }
  
  /**
   * Unlike onResponseReceived this is not wrapped in a try, so statHelper must already exist.
   */
  final void markLoadEnd()
  {
    statHelper.fallbackEndTime = SystemClock.elapsedRealtime();
    statHelper.reportStay(8);
  }
  
  final String getCacheKey()
  {
    return "home_feed_list_" + createNetworkSource();
  }
  
  /**
   * Each subclass returns a fixed value, used for the cache key and the item tags.
   */
  abstract int createNetworkSource();
}
