package com.velbeno.gifshow.http;

import android.content.Context;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.squareup.okhttp.OkHttpClient;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.http.api.RetryingHttpStack;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.plugin.map.LocationInfo;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.EncodeSizeUtils;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.networking.RequestContext;
import com.velbeno.utility.util.NetworkUtil;

import java.net.CookieHandler;
import java.util.HashMap;
import java.util.Map;

public final class RequestQueueProvider implements RequestContext {
    /**
     * Computed once when the class initializes, so later changes to App.defaultRegion do not reach
     * "ver".
     */
    private static final String appVersionPrefix = getAppVersionPrefix();
    private final Context context;
    /**
     * Built on the first getRequestQueue call and reused after that.
     */
    private RequestQueue requestQueue;

    public RequestQueueProvider(Context context) {
        this.context = context;
    }

    @Override
    public final RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            OkHttpClient client = new OkHttpClient();
            // Requests share the process-wide default CookieHandler.
            client.setCookieHandler(CookieHandler.getDefault());
            RetryingHttpStack retryingHttpStack = new RetryingHttpStack(client);
            // NoCache sends every request to the network and stores no responses.
            NoCache cache = new NoCache();
            this.requestQueue = new RequestQueue(cache, retryingHttpStack);
            RequestQueue queue = this.requestQueue;
            // Stop any running dispatchers, then start the cache dispatcher and the network dispatchers.
            if (queue.i != null) {
                CacheDispatcher cacheDispatcher = queue.i;
                cacheDispatcher.a = true;
                cacheDispatcher.interrupt();
            }
            for (int index = 0; index < queue.h.length; index++) {
                if (queue.h[index] != null) {
                    NetworkDispatcher dispatcher = queue.h[index];
                    dispatcher.a = true;
                    dispatcher.interrupt();
                }
            }
            queue.i = new CacheDispatcher(queue.c, queue.d, queue.e, queue.g);
            queue.i.start();
            for (int index = 0; index < queue.h.length; index++) {
                NetworkDispatcher dispatcher = new NetworkDispatcher(queue.d, queue.f, queue.e, queue.g);
                queue.h[index] = dispatcher;
                dispatcher.start();
            }
        }
        return this.requestQueue;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // A new map is built on each call, so callers can change it without affecting other
        // requests.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "sample-android");
        headers.put("Accept-Language", HttpUtil.getAcceptLanguage());
        headers.put("Connection", "keep-alive");
        return headers;
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        LocationInfo locationInfo = PluginProvider.getMapPlugin().getLocation();
        if (locationInfo != null) {
            params.put("lat", locationInfo.getLatitudeString());
            params.put("lon", locationInfo.getLongitudeString());
        } else {
            params.put("lat", "0");
            params.put("lon", "0");
        }
        params.put("ver", appVersionPrefix);
        // App.entityInfo must already be set, or this throws.
        params.put("ud", App.entityInfo.getId());
        params.put("sys", App.defaultLanguage);
        params.put("c", App.channel);
        params.put("oc", AppPreferences.getOriginChannel());
        params.put("net", NetworkUtil.getNetworkType(App.getInstance()));
        params.put("did", App.defaultPlatform);
        params.put("mod", App.defaultModel);
        params.put("app", EncodeSizeUtils.isSpecialChannel() ? "1" : "0");
        params.put("language", HttpUtil.getAcceptLanguage());
        params.put("country_code", AppPreferences.getCountryIso());
        // "appver" carries the full defaultRegion string, while "ver" carries only its prefix.
        params.put("appver", App.defaultRegion);
        return params;
    }

    @Override
    public final String getBusinessType() {
        return "article";
    }

    private static String getAppVersionPrefix() {
        try {
            return App.defaultRegion.substring(0, App.defaultRegion.indexOf(".", App.defaultRegion.indexOf(".") + 1));
        } catch (Exception e) {
            return App.defaultRegion;
        }
    }
}
