/*
 * Forwarding source that keeps a running byte count across reads and reports it with the body's
 * content length after every read.
 */
package com.velbeno.gifshow.download;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

final class ProgressSource extends ForwardingSource {

    long totalRead = 0;
    final ProgressResponseBody body;

    ProgressSource(ProgressResponseBody body, Source source) {
        super(source);
        this.body = body;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // read() returns the number of bytes read, or -1 if this source is exhausted.
        totalRead += bytesRead != -1 ? bytesRead : 0;
        // The total is the delegate's contentLength, which OkHttp gives as -1 when unknown. The
        // end-of-stream read also reports, repeating the final count.
        body.progressListener.onProgress(totalRead, body.delegate.contentLength());
        return bytesRead;
    }
}
