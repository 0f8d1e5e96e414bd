package com.velbeno.networking.request.interceptor;

import java.io.IOException;
import java.util.Map;

import com.velbeno.networking.request.retrofit.RetrofitConfig;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common params as headers to every request.
 */
public final class HeaderInterceptor implements Interceptor {

  private final RetrofitConfig.CommonParams commonParams;

  public HeaderInterceptor(RetrofitConfig.CommonParams commonParams) {
    this.commonParams = commonParams;
  }

  @Override
  public final Response intercept(Chain chain) throws IOException {
    // The headers are read again on every call, so later changes apply to the next request. The
    // rebuilt request replaces the original for the rest of the chain.
    Map<String, String> headers = commonParams.getHeaders();
    Request request = chain.request();
    Headers.Builder builder = request.headers().newBuilder();
    for (Map.Entry<String, String> header : headers.entrySet()) {
      builder.add(header.getKey(), header.getValue());
    }
    request = request.newBuilder().headers(builder.build()).build();
    return chain.proceed(request);
  }
}
