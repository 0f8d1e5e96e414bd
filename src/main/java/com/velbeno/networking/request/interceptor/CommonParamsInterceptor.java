package com.velbeno.networking.request.interceptor;

import java.io.IOException;
import java.util.Map;

import com.velbeno.networking.request.retrofit.RetrofitConfig;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common params to every request: the app and device params (getUrlParams) to the URL's
 * query, the user's params (getUserParams) to a form body, or to the query where the request has
 * no form body.
 */
public final class CommonParamsInterceptor implements Interceptor {

  private final RetrofitConfig.CommonParams commonParams;

  public CommonParamsInterceptor(RetrofitConfig.CommonParams commonParams) {
    this.commonParams = commonParams;
  }

  @Override
  public final Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    HttpUrl.Builder url = request.url().newBuilder();
    for (Map.Entry<String, String> param : commonParams.getUrlParams().entrySet()) {
      url.setQueryParameter(param.getKey(), param.getValue());
    }
    Map<String, String> userParams = commonParams.getUserParams();
    Request.Builder builder = request.newBuilder();
    if (request.body() instanceof FormBody) {
      FormBody body = (FormBody) request.body();
      FormBody.Builder form = new FormBody.Builder();
      for (int i = 0; i < body.size(); i++) {
        form.addEncoded(body.encodedName(i), body.encodedValue(i));
      }
      for (Map.Entry<String, String> param : userParams.entrySet()) {
        if (param.getValue() != null) {
          form.add(param.getKey(), param.getValue());
        }
      }
      builder.method(request.method(), form.build());
    } else {
      for (Map.Entry<String, String> param : userParams.entrySet()) {
        url.setQueryParameter(param.getKey(), param.getValue());
      }
    }
    return chain.proceed(builder.url(url.build()).build());
  }
}
