/*
 * Adapts OkHttp to FileDownloader's connection interface. Headers and the method collect on a
 * Request.Builder. The request is built the first time it is needed, and execute() runs it
 * synchronously and keeps the Response. Until execute() has run, the response-side getters return
 * null for headers and throw for the stream and the code. ending() closes that response. The
 * nested Builder gives every connection it creates the same OkHttpClient.
 */
package com.velbeno.download;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One FileDownloader connection made through OkHttp: the request is built from the headers and
 * method FileDownloader sets, then run once by execute().
 */
public final class OkHttpSettings implements FileDownloadConnection {
  private final OkHttpClient client;
  private final Request.Builder requestBuilder;
  private Request request;
  private Response response;

  OkHttpSettings(String url, OkHttpClient client) {
    this.client = client;
    this.requestBuilder = new Request.Builder().url(url);
  }

  @Override public void addHeader(String name, String value) {
    requestBuilder.addHeader(name, value);
  }

  /**
   * Returning false means this connection does not apply the resume offset itself, so any range
   * must reach the request as a header through addHeader.
   */
  @Override public boolean dispatchAddResumeOffset(String etag, long offset) {
    return false;
  }

  @Override public InputStream getInputStream() throws IOException {
    if (response == null) {
      throw new IOException("Please invoke #execute first!");
    }
    return response.body().byteStream();
  }

  /**
   * Building here caches request, and execute() reuses it, so an addHeader call made after this
   * point no longer reaches the request that is sent.
   */
  @Override public Map<String, List<String>> getRequestHeaderFields() {
    if (request == null) {
      request = requestBuilder.build();
    }
    return request.headers().toMultimap();
  }

  @Override public Map<String, List<String>> getResponseHeaderFields() {
    return response == null ? null : response.headers().toMultimap();
  }

  @Override public String getResponseHeaderField(String name) {
    return response == null ? null : response.header(name);
  }

  @Override public boolean setRequestMethod(String method) {
    // A null body suits only body-less methods such as GET or HEAD; OkHttp's builder throws for a
    // method that needs a body, such as POST.
    requestBuilder.method(method, null);
    return true;
  }

  @Override public void execute() throws IOException {
    if (request == null) {
      request = requestBuilder.build();
    }
    Call call = client.newCall(request);
    response = call.execute();
  }

  @Override public int getResponseCode() throws IOException {
    if (response == null) {
      throw new IllegalStateException("Please invoke #execute first!");
    }
    return response.code();
  }

  /**
   * Closing the response releases its body and connection. Clearing request means a later
   * execute() rebuilds it from the builder, with every header added so far.
   */
  @Override public void ending() {
    request = null;
    if (response != null) {
      response.close();
    }
    response = null;
  }

  /**
   * Makes the connections from one client, built once from the given builder.
   */
  public static final class Builder implements FileDownloadHelper.ConnectionCreator {
    private final OkHttpClient.Builder clientBuilder;
    private OkHttpClient client;

    public Builder(OkHttpClient.Builder clientBuilder) {
      this.clientBuilder = clientBuilder;
    }

    /**
     * Builds the client under the lock on the first call and checks again inside, so two
     * concurrent first calls still build it once; later calls skip the lock.
     */
    @Override public FileDownloadConnection create(String url) throws IOException {
      if (client == null) {
        synchronized (this) {
          if (client == null) {
            client = clientBuilder.build();
          }
        }
      }
      return new OkHttpSettings(url, client);
    }
  }
}
