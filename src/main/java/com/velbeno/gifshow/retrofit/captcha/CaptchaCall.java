package com.velbeno.gifshow.retrofit.captcha;

import android.text.TextUtils;

import com.velbeno.utility.reflect.ReflectUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps a call and, once a captcha token is set, adds it to the form or multipart body of the request.
 */
public final class CaptchaCall<T> implements Call<T> {
  /**
   * Only the synchronous execute() reads this.
   */
  private final Call<T> delegate;
  /**
   * Once set, the token stays and is added to every later execute() on this call and on its copies
   * from clone().
   */
  public String captchaToken;

  public CaptchaCall(Call<T> delegate) {
    this.delegate = delegate;
  }

  @Override public Response<T> execute() throws IOException {
    Request request = delegate.request();
    // A null or empty token leaves the request as it is. Bodies that are neither FormBody nor MultipartBody
    // are sent without the token.
    if (!TextUtils.isEmpty(captchaToken)) {
      RequestBody body = request.body();
      // The existing fields are kept in order, and captcha_token is appended last.
      if (body instanceof FormBody) {
        FormBody.Builder builder = new FormBody.Builder();
        FormBody formBody = (FormBody) body;
        for (int i = 0, size = formBody.size(); i < size; i++) {
          builder.add(formBody.name(i), formBody.value(i));
        }
        builder.add("captcha_token", captchaToken);
        // Replaces the body field on the request object returned by request().
        ReflectUtils.setField(request, "body", builder.build());
      } else if (body instanceof MultipartBody) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        MultipartBody multipartBody = (MultipartBody) body;
        builder.setType(multipartBody.type());
        // Copies the parts of the old body over before the token part is added.
        for (MultipartBody.Part part : new ArrayList<>(multipartBody.parts())) {
          builder.addPart(part.headers(), part.body());
        }
        builder.addFormDataPart("captcha_token", captchaToken);
        ReflectUtils.setField(request, "body", builder.build());
      }
    }
    return delegate.execute();
  }

  /**
   * The token is not added on this path; the call goes straight to the delegate.
   */
  @Override public void enqueue(final Callback<T> callback) {
    delegate.enqueue(new Callback<T>() {
      @Override
      public void onResponse(Call<T> call, Response<T> response) {
        callback.onResponse(call, response);
      }

      @Override
      public void onFailure(Call<T> call, Throwable t) {
        callback.onFailure(call, t);
      }
    });
  }

  @Override
  public void cancel() {
    delegate.cancel();
  }

  @Override public boolean isExecuted() {
    return delegate.isExecuted();
  }

  @Override public boolean isCanceled() {
    return delegate.isCanceled();
  }

  @Override public Call<T> clone() {
    // The copy keeps the token, so a retried clone still passes the check.
    CaptchaCall<T> clone = new CaptchaCall<>(delegate.clone());
    clone.captchaToken = captchaToken;
    return clone;
  }

  @Override public Request request() {
    return delegate.request();
  }
}
