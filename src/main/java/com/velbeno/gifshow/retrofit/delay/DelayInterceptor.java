package com.velbeno.gifshow.retrofit.delay;

import okhttp3.s;
import okhttp3.z;

public final class DelayInterceptor implements s {
  @Override
  public z a(a chain) {
    DelayEntry entry = DelayRegistry.getInstance().find(chain.request().url().a().getPath());
    // Blocks the calling thread. Interruption is swallowed, and the request then proceeds.
    if (entry != null && entry.expireTime > System.currentTimeMillis() && entry.delayMillis > 0) {
      try {
        Thread.sleep(entry.delayMillis);
      } catch (Throwable ignored) {
      }
    }
    return chain.proceed(chain.request());
  }
}
