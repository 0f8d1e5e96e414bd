/*
 * Network interceptor that wraps each response body in a ProgressResponseBody, so reads report
 * progress to the given listener.
 */
package com.velbeno.gifshow.download;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

final class ProgressInterceptor implements Interceptor {

    final ProgressListener listener;
    final DownloadRunner runner;

    ProgressInterceptor(DownloadRunner runner, ProgressListener listener) {
        this.runner = runner;
        this.listener = listener;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // The response is rebuilt rather than changed in place, keeping its status and headers and
        // swapping only the body.
        final Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }
}
