package com.velbeno.gifshow.retrofit.captcha;

import android.text.TextUtils;

import com.velbeno.utility.reflect.ReflectUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.u;
import okhttp3.y;

import retrofit2.b_2;
import retrofit2.d;
import retrofit2.q;

/**
 * Wraps a call and, once a captcha token is set, adds it to the form or multipart body of the request.
 */
public final class CaptchaCall<T> implements b_2<T> {
  /**
   * Only the synchronous a() reads this.
   */
  private final b_2<T> delegate;
  /**
   * Once set, the token stays and is added to every later a() on this call and on its copies from
   * d().
   */
  public String captchaToken;

  public CaptchaCall(b_2<T> delegate) {
    this.delegate = delegate;
  }

  @Override
  public Object clone() {
    return d();
  }

  @Override public q<T> a() throws IOException {
    Request request = delegate.e();
    // A null or empty token leaves the request as it is. Bodies that are neither FormBody nor u
    // are sent without the token.
    if (!TextUtils.isEmpty(captchaToken)) {
      y body = request.body();
      // The existing fields are kept in order, and captcha_token is appended last.
      if (body instanceof FormBody) {
        FormBody.a builder = new FormBody.a();
        FormBody formBody = (FormBody) body;
        for (int i = 0, size = formBody.size(); i < size; i++) {
          builder.a(formBody.name(i), formBody.value(i));
        }
        builder.a("captcha_token", captchaToken);
        // Replaces the body field on the request object returned by e().
        ReflectUtils.setField(request, "body", builder.a());
      } else if (body instanceof u) {
        u.a builder = new u.a();
        u multipartBody = (u) body;
        builder.a(multipartBody.g);
        // Copies the parts of the old body over before the token part is added.
        for (u.b part : new ArrayList<>(multipartBody.h)) {
          builder.a(part.a, part.b);
        }
        builder.a("captcha_token", captchaToken);
        ReflectUtils.setField(request, "body", builder.a());
      }
    }
    return delegate.a();
  }

  /**
   * The token is not added on this path; the call goes straight to the delegate.
   */
  @Override public void a(final d<T> callback) {
    delegate.a(new d<T>() {
      @Override
      public void a(b_2<T> call, q<T> response) {
        callback.a(call, response);
      }

      @Override
      public void a(b_2<T> call, Throwable t) {
        callback.a(call, t);
      }
    });
  }

  @Override
  public void b() {
    delegate.b();
  }

  @Override public boolean c() {
    return delegate.c();
  }

  @Override public b_2<T> d() {
    // The copy keeps the token, so a retried clone still passes the check.
    CaptchaCall<T> clone = new CaptchaCall<>(delegate.d());
    clone.captchaToken = captchaToken;
    return clone;
  }

  @Override public Request e() {
    return delegate.e();
  }
}
