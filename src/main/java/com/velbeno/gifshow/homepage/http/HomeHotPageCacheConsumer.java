/*
 * Writes a hot-feed response under the list's cache key until now + 31536000000 ms (365 days), but
 * only while the list is on its first page. requestPage wraps it in SafeConsumer after each
 * network response.
 */
package com.velbeno.gifshow.homepage.http;

import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.model.response.HomeFeedResponse;

final class HomeHotPageCacheConsumer
  implements io.reactivex.functions.Consumer
{
  private final HomeHotPageList page;
  
  HomeHotPageCacheConsumer(HomeHotPageList list)
  {
    page = list;
  }
  
  @Override
  public final void accept(Object value)
  {
    HomeHotPageList list = page;
    HomeFeedResponse response = (HomeFeedResponse)value;
    if (list.isFirstPage()) {
      CacheManager.getInstance().put(list.getCacheKey(), response, HomeFeedResponse.class, System.currentTimeMillis() + 31536000000L);
    }
  }
}
