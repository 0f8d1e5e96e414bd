/*
 * Base class for Volley requests in this app. Query parameters passed to the constructor are
 * appended to the URL. The subclass's parseResponse turns the raw response into T, and the
 * optional handler chain can still reject that result as an error. Headers merge the context's
 * headers with extraHeaders, and the cache key hashes the URL, the body params and the context's
 * business type. send enqueues the request on the context's queue, and deliverResponse reports at
 * most once unless alwaysDeliver is set.
 */
package com.velbeno.networking;

import android.net.Uri;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velbeno.networking.exception.ParseNullError;
import com.velbeno.utility.HashUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest<T> extends Request<T>{

    /**
     * Supplies the request queue, the base headers and the business type that goes into the cache
     * key.
     */
    public final RequestContext context;

    /**
     * Returned by getPriority, so it should be set before send for the queue to order by it.
     */
    public Priority priority = Priority.NORMAL;
    // key value对众多参数
    public Map<String, String> queryParams;
    //结果处理回调
    public ResponseHandler<T> responseHandler;

    public String tag;

    private final Response.Listener<T> listener;

    /**
     * delivered is set after the first delivery. Unless alwaysDeliver is true, later deliveries
     * are dropped, such as a network response arriving after a cached one.
     */
    private boolean alwaysDeliver, delivered;

    private Map<String, String> extraHeaders;

    /**
     * Built on the first getHeaders call and reused, so later changes to the context's headers or
     * extraHeaders are not seen.
     */
    private Map<String, String> cachedHeaders;

    //构造函数
    public ApiRequest(int method, String url, Map<String, String> params, RequestContext context, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // appendParams is static because it must run before the super constructor.
        super(method, appendParams(url, params), errorListener);
        this.context = context;
        this.listener = listener;
        setShouldCache(true);
        // 15000 ms timeout, one retry, backoff 2: the retry waits 15000 + 15000 × 2 = 45000 ms.
        setRetryPolicy(new DefaultRetryPolicy(15000, 1, 2f));
    }

    @Override
    public final Priority getPriority() {
        return priority;
    }

    public final void send() {
        context.getRequestQueue().add(this);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        T parsed;
        try {
            parsed = parseResponse(response);
        } catch (Throwable e) {
            return Response.error(new ParseError(e));
        }
        if (parsed == null) {
            return Response.error(new ParseNullError(response));
        }
        // Only responseHandler and its direct next run; links beyond next are not walked. A
        // handler that throws turns a parsed success into an error, which also keeps the result
        // out of the cache.
        if (responseHandler != null) {
            try {
                ResponseHandler<T> handler = responseHandler;
                handler.handle(parsed);
                if (handler.next != null) {
                    handler.next.handle(parsed);
                }
            } catch (VolleyError e) {
                return Response.error(e);
            } catch (Throwable e) {
                return Response.error(new VolleyError(e));
            }
        }
        // The cache entry is built only on the success path, from the response's HTTP cache
        // headers.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        return Response.success(parsed, entry);
    }

    @Override
    public void deliverResponse(T response) {
        if (listener != null && (alwaysDeliver || !delivered)) {
            listener.onResponse(response);
            delivered = true;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        if (cachedHeaders == null) {
            cachedHeaders = new HashMap<>();

            Map<String, String> contextHeaders = context.getHeaders();
            cachedHeaders.putAll(contextHeaders);
            if (extraHeaders != null) {
                cachedHeaders.putAll(extraHeaders);
            }
        }
        return cachedHeaders;
    }

    @Override
    public final Map<String, String> getParams() {
        return queryParams;
    }

    @Override
    public final String getCacheKey() {
        // Including the business type keeps different business types from sharing a cached entry
        // for the same URL and params.
        String token = context.getBusinessType();
        return HashUtils.hash(super.getCacheKey() + buildQueryString() + token);
    }

    /**
     * Returns "" for null or empty params, else "&k=v" pairs. For {a=1} that is "&a=1". The order
     * follows the HashMap and nothing is encoded.
     */
    private String buildQueryString() {
        String urlParams;
        if (queryParams == null || queryParams.isEmpty()) {
            urlParams = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : queryParams.entrySet()) {
                sb.append("&").append(e.getKey()).append("=").append(e.getValue());
            }
            urlParams = sb.toString();
        }
        return urlParams;
    }

    /**
     * These go to getParams and the cache key, not the URL. A null map is ignored, and duplicate
     * keys take the new value.
     */
    public ApiRequest<T> addParams(Map<String, String> params) {
        if (params != null) {
            if (queryParams == null) {
                queryParams = new HashMap<>();
            }
            queryParams.putAll(params);
        }
        return this;
    }

    private static String appendParams(String url, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
            url = builder.toString();
        }
        return url;
    }

    public abstract T parseResponse(NetworkResponse networkResponse) throws UnsupportedEncodingException;
}
