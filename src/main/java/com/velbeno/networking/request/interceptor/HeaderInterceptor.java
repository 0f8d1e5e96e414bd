package com.velbeno.networking.request.interceptor;

import java.util.Map;

import com.velbeno.networking.request.retrofit.RetrofitConfig;

import okhttp3.Request;
import okhttp3.q;
import okhttp3.s;
import okhttp3.z;

/**
 * Adds the common params as headers to every request.
 */
public final class HeaderInterceptor implements s {

  private final RetrofitConfig.CommonParams commonParams;

  public HeaderInterceptor(RetrofitConfig.CommonParams commonParams) {
    this.commonParams = commonParams;
  }

  @Override
  public final z a(a chain) {
    // The headers come from getParams, not getHeaders, and are read again on every call, so later
    // changes apply to the next request. The rebuilt request replaces the original for the rest of
    // the chain.
    Map<String, String> headers = commonParams.getParams();
    Request request = chain.request();
    q.a builder = request.headers().b();
    for (Map.Entry<String, String> header : headers.entrySet()) {
      builder.a(header.getKey(), header.getValue());
    }
    request = request.newBuilder().a(builder.a()).a();
    z response = chain.proceed(request);
    return response;
  }
}
