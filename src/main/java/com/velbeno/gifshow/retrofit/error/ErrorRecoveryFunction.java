/*
 * Turns an Observable of errors into one that emits to signal a retry or errors to stop. Only a
 * 705 error with a URL is recovered, and only while the current activity is a GifshowActivity.
 * Then the anti-spam page opens, and on success the returned token is stored on the wrapped
 * CaptchaCall so that its next execute() adds it to the request body.
 */
package com.velbeno.gifshow.retrofit.error;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.retrofit.captcha.CaptchaCall;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.networking.request.model.ResponseWrapper;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import retrofit2.Call;

public final class ErrorRecoveryFunction implements Function {

  /**
   * Must be a CaptchaCall for the recovery path, which casts it.
   */
  final Call call;

  public ErrorRecoveryFunction(Call call) {
    this.call = call;
  }

  @Override
  public Object apply(Object errors) {
    return ((Observable) errors).flatMap(new Function() {
      @Override public Object apply(Object o) {
        Throwable throwable = (Throwable) o;
        if (throwable instanceof KwaiException) {
          ResponseWrapper response = ((KwaiException) throwable).mResponse;
          // 705: the user has to pass an anti-spam check in a web page; its token goes with the retried request
          if (response.code == 705) {
            String url = response.url;
            if (!TextUtils.isEmpty(url)) {
              final Activity activity = GifshowApplication.getCurrentActivity();
              if (activity instanceof GifshowActivity) {
                WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(activity, url);
                builder.pageUri = "ks://webview/antispam";
                final Intent intent = builder.buildIntent();

                // The page opens on subscription, so it opens once per subscriber. The item
                // emitted is the result intent.
                return Observable.fromPublisher(new Publisher<Object>() {

                  @Override
                  public void subscribe(final Subscriber<? super Object> s) {
                    ((GifshowActivity) activity).startActivityForCallback(intent, 18, new GifshowActivity.ActivityResultListener() {

                      @Override
                      public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Any result other than RESULT_OK, such as the user backing out, ends the
                        // stream with a plain Exception.
                        if (resultCode != Activity.RESULT_OK) {
                          s.onError(new Exception());
                        } else {
                          CaptchaCall call = (CaptchaCall) ErrorRecoveryFunction.this.call;
                          // The token is taken from EXTRA_RETURN_RESULT before emitting, so it is
                          // already set when the retry runs.
                          call.captchaToken = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
                          s.onNext(data);
                          s.onComplete();
                        }
                      }
                    });
                  }
                });
              }
            }
          }
        }
        // Reached by every error not recovered above, including a 705 without a URL or without a
        // suitable activity.
        return Observable.error(throwable);
      }
    });
  }
}
