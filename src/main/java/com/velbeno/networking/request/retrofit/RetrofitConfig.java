package com.velbeno.networking.request.retrofit;

import io.reactivex.l;
import io.reactivex.s;

import java.util.Map;

import okhttp3.v;

/**
 * createRetrofit throws if getGson, getBaseUrl or a non-MAIN getScheduler returns null. It also
 * throws if the base URL's path does not end in '/'.
 */
public interface RetrofitConfig {

    String getBaseUrl();

    s getScheduler();

    com.google.gson.e getGson();

    /**
     * Adapts every call before its observable is created.
     */
    retrofit2.b_2<Object> adaptCall(retrofit2.b_2<Object> callToAdapt);

    /**
     * Adapts the observable created for the adapted call.
     */
    l<?> adaptObservable(l<?> rxToAdapt, retrofit2.b_2<Object> adaptedCall);

    v getClient();

    /**
     * HeaderInterceptor sends the getParams entries as request headers.
     */
    interface CommonParams {

        Map<String, String> getParams();

        Map<String, String> getHeaders();

        Map<String, String> getQueries();

        String mergeParam(String k1, String k2);

        String mergeParams(Map<String, String> params, Map<String, String> params2);
    }
}
