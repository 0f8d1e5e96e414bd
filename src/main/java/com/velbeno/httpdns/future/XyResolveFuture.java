/*
 * Resolves a host over HTTP by sending it as the domain query parameter and reading a JSON reply
 * of the shape {"data":{"ipList":[...]}}, which the nested classes mirror for Gson.
 */
package com.velbeno.httpdns.future;

import com.velbeno.httpdns.HostEntry;
import com.velbeno.httpdns.ResolverType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class XyResolveFuture extends ResolveFuture {
    public XyResolveFuture(OkHttpClient client, String host, long ttl) {
        super(client, host, ttl);
    }

    @Override
    protected final List<HostEntry> parseResponse(String body) {
        List<HostEntry> entries = new ArrayList<>();
        XyDnsResult xyDnsResult = new com.google.gson.Gson().fromJson(body, XyDnsResult.class);
        // A null result, missing data or missing ipList gives an empty list; malformed JSON
        // throws, and the base class records it as the lookup error.
        if (xyDnsResult != null && xyDnsResult.mDns != null && xyDnsResult.mDns.mIps != null) {
            Iterator<String> it = xyDnsResult.mDns.mIps.iterator();
            while (it.hasNext()) {
                // Each address string is used as given, with the constructor's ttl as its
                // lifetime.
                entries.add(new HostEntry(this.host, it.next(), ResolverType.HTTP, this.timeoutMs));
            }
        }
        return entries;
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.parse("http://ipdispatch.live.xycdn.com/dnsQuery");
        return new Request.Builder().url(url.newBuilder().addQueryParameter("domain", this.host).build()).build();
    }

    static class XyDnsResult implements Serializable {
        private static final long serialVersionUID = -335733803503061138L;
        @com.google.gson.annotations.SerializedName("data")
        public Dns mDns;

        static class Dns implements Serializable {
            private static final long serialVersionUID = 885197072954703475L;
            @com.google.gson.annotations.SerializedName("ipList")
            public List<String> mIps;

            Dns() {
            }
        }

        XyDnsResult() {
        }
    }
}
