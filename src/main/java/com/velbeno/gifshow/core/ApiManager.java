package com.velbeno.gifshow.core;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Blocking calls of the API server's "rest/" endpoints, made on a worker thread, at the host that
 * IdcManager holds for the call's ApiType. After three failed calls in a row the API host is
 * switched to the next one IdcManager knows; a call that reaches the server resets the count.
 */
public final class ApiManager {
    private static final ApiManager instance = new ApiManager();
    private static final int FAILURES_BEFORE_SWITCH = 3;

    /** The server roles, each with its default host; HTTPS and PAY are reached over TLS. */
    public enum ApiType {
        API("api.example", false),
        UPLOAD("upload.example", false),
        ULOG("ulog.example", false),
        HTTPS("api.example", true),
        PAY("pay.example", true);

        private final String host;
        private final boolean https;

        ApiType(String host, boolean https) {
            this.host = host;
            this.https = https;
        }

        public final String getHost() {
            return host;
        }

        public final boolean isHttps() {
            return https;
        }
    }

    /** A call that failed: no answer, an unreadable one, or a result other than 1. */
    public static final class ApiException extends RuntimeException {
        public final int errorCode;

        ApiException(int errorCode, String message, Throwable cause) {
            super(message, cause);
            this.errorCode = errorCode;
        }
    }

    final OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build();
    private int failures;

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return instance;
    }

    public ApiRequest newRequest(String path) {
        return new ApiRequest(this, path);
    }

    /** Posts the params and returns the answer; throws ApiException unless its result is 1. */
    public JSONObject request(String path, String[] keys, String[] values) {
        return newRequest(path).addParams(keys, values).execute();
    }

    public JSONObject requestJson(String path, String[] keys, String[] values) {
        return request(path, keys, values);
    }

    /** As request; the tag names the call so that cancel(tag) can drop it while it runs. */
    public JSONObject requestWithTag(String path, String tag, String[] keys, String[] values) {
        ApiRequest request = newRequest(path).addParams(keys, values);
        request.tag = tag;
        return request.execute();
    }

    public void cancel(String tag) {
        for (okhttp3.Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public synchronized void markSuccess() {
        failures = 0;
    }

    public synchronized void markFailure() {
        failures++;
        if (failures >= FAILURES_BEFORE_SWITCH) {
            failures = 0;
            IdcManager idcManager = IdcManager.getInstance();
            idcManager.switchHost(ApiType.API, idcManager.getCurrentHost(ApiType.API));
        }
    }
}
