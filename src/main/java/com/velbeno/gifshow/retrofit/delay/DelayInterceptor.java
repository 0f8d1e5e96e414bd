/*
 * Blocks the calling thread for the registered delay before forwarding a request, when its URL
 * path has an entry in DelayRegistry.
 */
package com.velbeno.gifshow.retrofit.delay;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class DelayInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    DelayEntry entry = DelayRegistry.getInstance().find(chain.request().url().url().getPath());
    // Expired entries and zero or negative delays are ignored, so the request proceeds at once.
    if (entry != null && entry.expireTime > System.currentTimeMillis() && entry.delayMillis > 0) {
      try {
        Thread.sleep(entry.delayMillis);
      } catch (Throwable ignored) {
      }
    }
    return chain.proceed(chain.request());
  }
}
