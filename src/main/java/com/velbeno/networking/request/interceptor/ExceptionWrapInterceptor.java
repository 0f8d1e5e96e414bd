package com.velbeno.networking.request.interceptor;

import java.io.IOException;

import lombok.SneakyThrows;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * @file Wraps non IO exception as IOException in order to sneaky throw it.
 */
public final class ExceptionWrapInterceptor implements Interceptor {

  @SneakyThrows
  @Override
  public final Response intercept(Chain chain) throws IOException {
    // An IOException is rethrown as it is, and every other exception, runtime ones included, is
    // wrapped. Callers of this step therefore only ever see IOException.
    try {
      return chain.proceed(chain.request());
    } catch (Exception e) {
      if (e instanceof IOException) {
        throw e;
      }
      throw new IOException(e);
    }
  }
}
