/*
 * Base for Volley API requests. ApiRequestHelper.buildParams splits the caller's map into the
 * request parameters and the extra parameters, and the path is resolved to a full URL. A
 * ResponseChecker is appended to the end of the response-handler chain. On an error the request
 * may ask IdcManager to switch servers, reports failure or success to ApiManager, and logs the
 * host and resolved IP on a background executor. Successful responses are logged only for a
 * sampled fraction set by a preference.
 */
package com.velbeno.gifshow.http;

import android.net.Uri;
import android.system.ErrnoException;
import android.util.Pair;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.core.IdcManager;
import com.velbeno.gifshow.http.api.ApiRequestHelper;
import com.velbeno.gifshow.http.api.ApiTarget;
import com.velbeno.gifshow.http.interceptor.ResponseChecker;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.networking.ApiRequest;
import com.velbeno.networking.ResponseHandler;
import com.velbeno.utility.util.NetworkUtil2;

import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.SSLException;

public abstract class KwaiRequest<T> extends ApiRequest<T> {
    /**
     * Shared by all requests and used only to decide whether a success is logged.
     */
    private static final Random RANDOM = new Random();
    /**
     * Built from the host of the final URL, so it reflects where this request actually goes.
     */
    public ApiTarget responseHook;

    public KwaiRequest(String path, Map<String, String> map, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Without an explicit flag the request is a POST.
        this(false, path, map, listener, errorListener);
    }

    public KwaiRequest(boolean isGet, String path, Map<String, String> map, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(isGet, path, ApiRequestHelper.buildParams(map, isGet), listener, errorListener);
    }

    private KwaiRequest(boolean isGet, String path, Pair params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Volley method 0 is GET and 1 is POST.
        super(isGet ? 0 : 1, ApiTarget.url(path), (Map) params.first, RequestQueueProvider.getInstance(), listener, errorListener);
        this.responseHook = new ApiTarget(ApiManager.ApiType.API, Uri.parse(getUrl()).getHost());
        ResponseHandler<T> responseChecker = new ResponseChecker<>();
        // The ResponseChecker goes last, so any handler already in the chain runs before the error
        // code is checked.
        if (this.responseHandler == null) {
            this.responseHandler = responseChecker;
        } else {
            ResponseHandler handler;
            // Walks to the tail of the singly linked handler chain.
            for (handler = this.responseHandler; handler.next != null; handler = handler.next) {
            }
            handler.next = responseChecker;
        }
        // Calls the superclass directly, because this class's own addParams always throws.
        super.addParams((Map) params.second);
    }

    @Override
    public final void deliverError(final VolleyError error) {
        super.deliverError(error);
        // Security and TLS failures suggest a bad server, so IdcManager is given the result to
        // pick another.
        if ((error.getCause() instanceof GeneralSecurityException) || (error.getCause() instanceof SSLException)) {
            switchIdcOnError(this);
        }
        // ErrnoException only exists from API 21, so it is tested only on those versions.
        if (NetworkUtil2.isAndroidVersionAtLeast(21) && (error.getCause() instanceof ErrnoException)) {
            switchIdcOnError(this);
        }
        // A KwaiError means the server answered with an error code, so the connection itself
        // counts as a success. Any other error counts as a failure.
        if (!(error instanceof KwaiError)) {
            ApiManager.getInstance().markFailure();
        } else {
            ApiManager.getInstance().markSuccess();
        }
        // The DNS lookup can block, so it runs on the shared executor rather than on the thread
        // delivering the error.
        ExecutorHolder.executor.execute(new Runnable() {
            @Override
            public final void run() {
                String host = "";
                String ip = "";
                // If parsing or resolving fails, the log still goes out, with any value not yet
                // filled in left as an empty string.
                try {
                    if (getUrl() != null) {
                        host = Uri.parse(getUrl()).getHost();
                        ip = InetAddress.getByName(host).getHostAddress();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                StatLogger.logError("ks://networking", "api_request", error, "host", host, "ip", ip, "api", getUrl());
            }
        });
    }

    @Override
    public void deliverResponse(T t) {
        ApiManager.getInstance().markSuccess();
        super.deliverResponse(t);
    }

    private static void switchIdcOnError(Request<?> request) {
        if (request instanceof KwaiRequest) {
            IdcManager.getInstance().updateFromResult((KwaiRequest) request);
        }
    }

    @Override
    public final ApiRequest<T> addParams(Map<String, String> map) {
        throw new UnsupportedOperationException("Not support add params after constructor.");
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        float apiSuccessLogRatio = AppPreferences.getApiSuccessLogRatio();
        // With a ratio of 0.1, about one success in ten is logged. A ratio of 1 logs every
        // success, since nextFloat is below 1.
        if (RANDOM.nextFloat() <= apiSuccessLogRatio) {
            StatLogger.logSuccess("ks://networking", "success", "cost", Long.valueOf(networkResponse.networkTimeMs), "url", getUrl(), "ratio", Float.valueOf(apiSuccessLogRatio), "X-KSLOGID", networkResponse.headers.get("X-KSLOGID"));
        }
        return super.parseNetworkResponse(networkResponse);
    }
}
