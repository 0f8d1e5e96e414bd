/*
 * ResponseBody wrapper that passes content type and length through to the wrapped body. It reads
 * that body through a ProgressSource, which reports each read to the progress listener.
 */
package com.velbeno.gifshow.download;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

final class ProgressResponseBody extends ResponseBody {

    final ResponseBody delegate;
    final ProgressListener progressListener;

    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.delegate = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public final MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public final long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public final BufferedSource source() {
        // Built lazily and cached, so repeated source() calls share one ProgressSource and its
        // running byte total.
        if (bufferedSource == null) {
            BufferedSource source = delegate.source();
            bufferedSource = Okio.buffer(new ProgressSource(this, source));
        }
        return bufferedSource;
    }

}
