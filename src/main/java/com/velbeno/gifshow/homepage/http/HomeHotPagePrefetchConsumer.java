/*
 * Stores each prefetch response as the list's cachedResponse with expiry now + 300000 ms (five
 * minutes). It writes the response to the "hot_pre_fetch" entry with the same expiry, which the
 * first refresh reads back.
 */
package com.velbeno.gifshow.homepage.http;

import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.model.response.HomeFeedResponse;

final class HomeHotPagePrefetchConsumer
  implements io.reactivex.functions.Consumer
{
  private final HomeHotPageList page;
  
  HomeHotPagePrefetchConsumer(HomeHotPageList list)
  {
    page = list;
  }
  
  @Override
  public final void accept(Object value)
  {
    HomeHotPageList list = page;
    HomeFeedResponse response;
    list.cachedResponse = (response = (HomeFeedResponse)value);
    list.cacheExpireTime = (System.currentTimeMillis() + 300000L);
    CacheManager.getInstance().put("hot_pre_fetch", response, HomeFeedResponse.class, list.cacheExpireTime);
  }
}
