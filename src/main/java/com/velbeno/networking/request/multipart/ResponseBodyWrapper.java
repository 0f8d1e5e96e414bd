package com.velbeno.networking.request.multipart;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * A response body whose length the server did not send: it is read whole on first use, so that
 * its length is known.
 */
public final class ResponseBodyWrapper extends ResponseBody {

  private final ResponseBody delegate;
  private Buffer buffer;

  public ResponseBodyWrapper(ResponseBody delegate) {
    this.delegate = delegate;
  }

  @Override
  public MediaType contentType() {
    return delegate.contentType();
  }

  @Override
  public long contentLength() {
    return read().size();
  }

  @Override
  public BufferedSource source() {
    return read();
  }

  private synchronized Buffer read() {
    if (buffer == null) {
      Buffer result = new Buffer();
      try {
        result.writeAll(delegate.source());
        buffer = result;
      } catch (IOException e) {
        throw new IllegalStateException(e);
      } finally {
        delegate.close();
      }
    }
    return buffer;
  }
}
