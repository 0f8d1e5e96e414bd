package com.velbeno.networking.request.interceptor;

import java.io.IOException;

import com.velbeno.networking.request.multipart.ResponseBodyWrapper;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class UnknownLengthResponseInterceptor implements Interceptor {
  @Override
  public final Response intercept(Chain chain) throws IOException {
    Response originalResponse = chain.proceed(chain.request());
    // The response is rebuilt with its body wrapped in a ResponseBodyWrapper only when this value is -1.
    // Otherwise it is returned unchanged.
    if (originalResponse.body().contentLength() == -1) {
      Response.Builder builder = originalResponse.newBuilder();
      builder.body(new ResponseBodyWrapper(originalResponse.body()));
      return builder.build();
    } else {
      return originalResponse;
    }
  }
}
