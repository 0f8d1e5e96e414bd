package com.velbeno.networking.request.interceptor;

import com.velbeno.networking.request.multipart.ResponseBodyWrapper;

import okhttp3.s;
import okhttp3.z;

public final class UnknownLengthResponseInterceptor implements s {
  @Override
  public final z a(a chain) {
    z originalResponse = chain.proceed(chain.request());
    // The response is rebuilt with g wrapped in a ResponseBodyWrapper only when this value is -1.
    // Otherwise it is returned unchanged.
    if (originalResponse.g.b() == -1) {
      z.a builder = originalResponse.e();
      builder.g = new ResponseBodyWrapper(originalResponse.g);
      return builder.a();
    } else {
      return originalResponse;
    }
  }
}
