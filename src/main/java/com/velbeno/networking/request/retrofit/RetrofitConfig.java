package com.velbeno.networking.request.retrofit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * createRetrofit throws if getGson, getBaseUrl or a non-MAIN getScheduler returns null. It also
 * throws if the base URL's path does not end in '/'.
 */
public interface RetrofitConfig {

    String getBaseUrl();

    Scheduler getScheduler();

    com.google.gson.Gson getGson();

    /**
     * Adapts every call before its observable is created.
     */
    retrofit2.Call<Object> adaptCall(retrofit2.Call<Object> callToAdapt);

    /**
     * Adapts the observable created for the adapted call.
     */
    Observable<?> adaptObservable(Observable<?> rxToAdapt, retrofit2.Call<Object> adaptedCall);

    OkHttpClient getClient();

    /**
     * HeaderInterceptor sends the getHeaders entries as request headers.
     */
    interface CommonParams {

        Map<String, String> getUserParams();

        Map<String, String> getHeaders();

        Map<String, String> getUrlParams();

        String computeDigest(String k1, String k2);

        String computeSignature(Map<String, String> params, Map<String, String> params2);
    }
}
