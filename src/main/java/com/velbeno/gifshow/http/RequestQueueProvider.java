/*
 * Supplies the single Volley RequestQueue over OkHttp with retries and no cache, which it creates
 * lazily. It also supplies the default headers and the common parameters sent with API calls. The
 * version prefix for "ver" is fixed once at class load, while the other common values are read
 * fresh on each call.
 */
package com.velbeno.gifshow.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;
import com.squareup.okhttp.OkHttpClient;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.http.api.RetryingHttpStack;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.map.MapLocation;
import com.velbeno.gifshow.plugin.impl.map.MapPlugin;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.EncodeSizeUtils;
import com.velbeno.networking.RequestContext;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.utils.NetworkUtil;

import java.net.CookieHandler;
import java.util.HashMap;
import java.util.Map;

public final class RequestQueueProvider implements RequestContext {
    /**
     * Computed once when the class initializes, so later changes to App.appVersion do not reach
     * "ver".
     */
    private static final String appVersionPrefix = getAppVersionPrefix();
    private final Context context;
    private RequestQueue requestQueue;

    public RequestQueueProvider(Context context) {
        this.context = context;
    }

    /**
     * Created on the first getInstance call with the application context, then reused.
     */
    private static RequestQueueProvider instance;

    /** The one provider the Volley requests (KwaiRequest) are sent through. */
    public static synchronized RequestQueueProvider getInstance() {
        if (instance == null) {
            instance = new RequestQueueProvider(App.getAppContext());
        }
        return instance;
    }

    @Override
    public final synchronized RequestQueue getRequestQueue() {
        // Synchronized and built only once, so every caller shares one queue and one set of
        // dispatchers.
        if (this.requestQueue == null) {
            OkHttpClient client = new OkHttpClient();
            // Cookies go through the process-wide default CookieHandler, so they are shared with
            // other users of it.
            client.setCookieHandler(CookieHandler.getDefault());
            RetryingHttpStack retryingHttpStack = new RetryingHttpStack(client);
            // Nothing is cached, so every request goes to the network.
            NoCache cache = new NoCache();
            this.requestQueue = new RequestQueue(cache, new BasicNetwork(retryingHttpStack));
            // Stops any running dispatchers, then starts the cache dispatcher and the network
            // dispatchers.
            this.requestQueue.start();
        }
        return this.requestQueue;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // A new map on each call, so callers may change it freely.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "sample-android");
        headers.put("Accept-Language", AppUtils.getLocaleTag());
        headers.put("Connection", "keep-alive");
        return headers;
    }

    /**
     * Returns a new map on each call, filled from the app state at that moment.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        MapLocation locationInfo = PluginLoader.getPlugin(MapPlugin.class).getLocation();
        // With no location fix, both coordinates are sent as "0".
        if (locationInfo != null) {
            params.put("lat", String.valueOf(locationInfo.getLatitude()));
            params.put("lon", String.valueOf(locationInfo.getLongitude()));
        } else {
            params.put("lat", "0");
            params.put("lon", "0");
        }
        params.put("ver", appVersionPrefix);
        // App.entityInfo must already be set, or this throws.
        params.put("ud", App.entityInfo.getId());
        params.put("sys", App.imei);
        params.put("c", App.channel);
        params.put("oc", AppPreferences.getOriginChannel());
        params.put("net", NetworkUtil.getNetworkType(App.getInstance()));
        params.put("did", App.deviceModel);
        params.put("mod", App.osVersion);
        // "1" for the special channel, otherwise "0".
        params.put("app", EncodeSizeUtils.isSpecialChannel() ? "1" : "0");
        params.put("language", AppUtils.getLocaleTag());
        params.put("country_code", AppPreferences.getCountryIso());
        params.put("appver", App.appVersion);
        return params;
    }

    @Override
    public final String getBusinessType() {
        return "article";
    }

    /**
     * Keeps the version up to its second dot. For "5.12.3", the first dot is at 1 and the second
     * at 4, so the result is "5.12". For "5.12", the second search gives -1, substring throws, and
     * the full version is returned.
     */
    private static String getAppVersionPrefix() {
        try {
            return App.appVersion.substring(0, App.appVersion.indexOf(".", App.appVersion.indexOf(".") + 1));
        } catch (Exception e) {
            return App.appVersion;
        }
    }
}
