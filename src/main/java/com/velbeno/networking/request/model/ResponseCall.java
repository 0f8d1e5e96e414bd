package com.velbeno.networking.request.model;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A call whose answer, when it is a ResponseWrapper, gets its HTTP response (rawResponse) and is
 * checked: any result code other than 1 fails the call with a KwaiException that carries it, but 63 and 64
 * (a restricted account) pass on to AccountRestrictionHandler, which opens their page and then fails the call.
 */
public final class ResponseCall<T> implements Call<T> {

  private final Call<T> delegate;

  public ResponseCall(Call<T> delegate) {
    this.delegate = delegate;
  }

  @Override
  public Response<T> execute() throws IOException {
    return check(delegate.execute());
  }

  @Override
  public void enqueue(final Callback<T> callback) {
    delegate.enqueue(new Callback<T>() {
      @Override
      public void onResponse(Call<T> call, Response<T> response) {
        try {
          callback.onResponse(ResponseCall.this, check(response));
        } catch (KwaiException e) {
          callback.onFailure(ResponseCall.this, e);
        }
      }

      @Override
      public void onFailure(Call<T> call, Throwable t) {
        callback.onFailure(ResponseCall.this, t);
      }
    });
  }

  private static <T> Response<T> check(Response<T> response) throws KwaiException {
    T body = response.body();
    if (body instanceof ResponseWrapper) {
      ResponseWrapper<?> wrapper = (ResponseWrapper<?>) body;
      wrapper.rawResponse = response.raw();
      if (wrapper.code != 1 && wrapper.code != 63 && wrapper.code != 64) {
        throw new KwaiException(wrapper);
      }
    }
    return response;
  }

  @Override
  public boolean isExecuted() {
    return delegate.isExecuted();
  }

  @Override
  public void cancel() {
    delegate.cancel();
  }

  @Override
  public boolean isCanceled() {
    return delegate.isCanceled();
  }

  @Override
  public Call<T> clone() {
    return new ResponseCall<>(delegate.clone());
  }

  @Override
  public Request request() {
    return delegate.request();
  }
}
