/*
 * Prefetches the first page of the hot feed when the home screen is created and caches it under
 * "hot_pre_fetch" for ten minutes, making no request while a cached copy is present. The
 * subscription has no handlers, so the response is only seen through the cache.
 */
package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.networking.request.callback.SafeConsumer;
import com.velbeno.networking.request.model.ResponseWrapper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class FetchFeedInitModule extends AppInitTask {
  @Override public final void onHomeCreate(NewHomeActivity act, Bundle saved) {
    HomeFeedResponse cached =
        CacheManager.getInstance().get("hot_pre_fetch", HomeFeedResponse.class);
    if (cached == null) {
      GifshowApplication.getApiService()
          .getHotItems(1, AdColdStartInitModule.getColdStartFlag().getAndSet(false), 20, false,
              AdColdStartInitModule.getAdExtraParams(7), "")
          .map(new Function<ResponseWrapper<HomeFeedResponse>, HomeFeedResponse>() {
            @Override public HomeFeedResponse apply(ResponseWrapper<HomeFeedResponse> wrapper)
                throws Exception {
              return wrapper.data;
            }
          })
          .doOnNext(SafeConsumer.wrap(new Consumer<HomeFeedResponse>() {
            @Override public void accept(HomeFeedResponse response) throws Exception {
              // The expiry is an absolute time: now plus 600000 ms, which is ten minutes.
              CacheManager.getInstance()
                  .put("hot_pre_fetch", response, HomeFeedResponse.class,
                      System.currentTimeMillis() + 600000);
            }
          }))
          .subscribe();
    }
  }
}
