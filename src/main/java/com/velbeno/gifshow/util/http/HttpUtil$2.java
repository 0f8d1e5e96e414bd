/*
 * Multipart byte-array body that, once the superclass has written its bytes, reports one progress
 * update to an optional listener, passing the content length as both the done and total counts.
 */
package com.velbeno.gifshow.util.http;

import com.velbeno.gifshow.util.CancelCheck;

import java.io.OutputStream;

final class HttpUtil$2 extends org.apache.http.entity.mime.content.ByteArrayBody {
    final byte[] content;
    final CancelCheck progressListener;

    HttpUtil$2(byte[] bytes, String fileName, CancelCheck progressListener, byte[] content) {
        super(bytes, fileName);
        this.progressListener = progressListener;
        this.content = content;
    }

    @Override
    public final void writeTo(OutputStream out) throws java.io.IOException {
        super.writeTo(out);
        if (this.progressListener != null) {
            // The size comes from the content field, not the bytes given to the superclass, and
            // the listener's boolean result is ignored here.
            this.progressListener.matches(this.content.length, this.content.length);
        }
    }
}
