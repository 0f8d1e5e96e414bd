/*
 * Resolves a host over HTTP by sending it as the dns query parameter and reading a JSON reply in
 * which the data object holds one record per host name, each with an ips array.
 */
package com.velbeno.httpdns.future;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.httpdns.HostEntry;
import com.velbeno.httpdns.ResolverType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class BaiduResolveFuture extends ResolveFuture {
    public BaiduResolveFuture(OkHttpClient client, String host, long ttl) {
        super(client, host, ttl);
    }

    @Override
    protected final List<HostEntry> parseResponse(String body) {
        List<HostEntry> entries = new ArrayList<>();
        BaiduDnsResult baiduDnsResult = new com.google.gson.Gson().fromJson(body, BaiduDnsResult.class);
        if (baiduDnsResult != null && baiduDnsResult.mData != null) {
            // A record that is not a JSON object throws ClassCastException, which the base class
            // records as the lookup error; a missing record gives an empty list.
            JsonObject hostData = (JsonObject) baiduDnsResult.mData.get(this.host);
            if (hostData != null) {
                JsonElement ips = hostData.get("ips");
                // This also covers a missing ips key, since null is not a JsonArray; each element
                // must be a primitive, or getAsString throws.
                if (!(ips instanceof JsonArray)) {
                    return entries;
                }
                JsonArray ipArray = (JsonArray) ips;
                for (int i = 0; i < ipArray.size(); i++) {
                    entries.add(new HostEntry(this.host, ipArray.get(i).getAsString(), ResolverType.HTTP, this.timeoutMs));
                }
            }
        }
        return entries;
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.parse("http://182.61.62.41");
        return new Request.Builder().url(url.newBuilder().addQueryParameter("dns", this.host).build()).build();
    }

    static class BaiduDnsResult implements Serializable {
        private static final long serialVersionUID = 7218883443390149185L;
        @com.google.gson.annotations.SerializedName("data")
        public JsonObject mData;

        BaiduDnsResult() {
        }
    }
}
