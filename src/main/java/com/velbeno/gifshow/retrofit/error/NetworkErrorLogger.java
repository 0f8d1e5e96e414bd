/*
 * Logs a failed request under networkingapi_request with host, IP, API URL and request id, but
 * only while the network is available. The URL starts as the wrapped call's request URL. It is
 * replaced by the URL of the request that produced the error when the error type carries one.
 */
package com.velbeno.gifshow.retrofit.error;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.retrofit.tools.RetrofitTools;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.networking.request.model.RetrofitException;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;

import okhttp3.HttpUrl;

import retrofit2.HttpException;
import retrofit2.Call;

public final class NetworkErrorLogger implements Consumer {
  final Call<Object> call;

  public NetworkErrorLogger(Call<Object> call) {
    this.call = call;
  }

  @Override
  public void accept(Object o) {
    Throwable throwable = (Throwable) o;
    if (NetworkUtil.isNetworkAvailable(GifshowApplication.getInstance())) {
      String ip = RetrofitTools.getIp(throwable);
      String host = RetrofitTools.getHost(throwable);
      HttpUrl url = call.request().url();
      // If reaching the error's request fails, for example on a null raw response, the catch keeps
      // the URL assigned so far.
      try {
        if (throwable instanceof KwaiException) {
          url = ((KwaiException) throwable).mResponse.rawResponse.request().url();
        } else if (throwable instanceof HttpException) {
          url = ((HttpException) throwable).response().raw().request().url();
        } else if (throwable instanceof RetrofitException) {
          url = ((RetrofitException) throwable).mRequest.url();
          // The cause is logged instead of the wrapper. Host and IP were already read from the
          // wrapper above.
          throwable = throwable.getCause();
        }
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
      }
      // The request id always comes from the wrapped call's request, not from the error's request.
      ErrorLogger.logError("networkingapi_request", throwable, "host", host, "ip", ip, "api", url.toString(),
              "X-REQUESTID", call.request().header("X-REQUESTID"));
    }
  }
}
