package com.velbeno.networking;

import com.android.volley.RequestQueue;

import java.util.Map;

/**
 * What an ApiRequest takes from the app: the queue it is sent on, the headers every request
 * carries, and the business type that its cache key ends in.
 */
public interface RequestContext {

    RequestQueue getRequestQueue();

    Map<String, String> getHeaders();

    String getBusinessType();
}
