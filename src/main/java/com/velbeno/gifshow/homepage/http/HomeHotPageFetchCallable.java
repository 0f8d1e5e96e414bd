/*
 * Serves the prefetched hot page. It starts the next prefetch, stamps the stat end time, and
 * returns the cachedResponse held at that moment; the prefetch replaces it only when its response
 * arrives.
 */
package com.velbeno.gifshow.homepage.http;

import android.os.SystemClock;

import java.util.concurrent.Callable;

final class HomeHotPageFetchCallable
  implements Callable
{
  private final HomeHotPageList page;
  
  HomeHotPageFetchCallable(HomeHotPageList list)
  {
    page = list;
  }
  
  @Override
  public final Object call()
  {
    HomeHotPageList list = page;
    list.prefetchImages();
    list.statHelper.endTime = SystemClock.elapsedRealtime();
    return list.cachedResponse;
  }
}
