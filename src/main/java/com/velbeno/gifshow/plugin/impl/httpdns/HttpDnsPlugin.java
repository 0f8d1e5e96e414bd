/*
 * Declares HTTP DNS hooks: an OkHttp Interceptor, a URLConnection and a string lookup for a given
 * URL, and an initialiser that takes a Context.
 */
package com.velbeno.gifshow.plugin.impl.httpdns;

import android.content.Context;

import com.velbeno.gifshow.plugin.impl.PluginAvailability;

import java.net.URLConnection;

import okhttp3.Interceptor;

public interface HttpDnsPlugin extends PluginAvailability {
    Interceptor createHttpDnsInterceptor();

    URLConnection createHttpIpUrlConnection(String url);

    String getIpUrl(String url);

    void initHttpDns(Context context);
}
