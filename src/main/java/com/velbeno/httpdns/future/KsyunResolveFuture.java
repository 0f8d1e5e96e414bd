/*
 * Resolves a host over HTTP with the dn query parameter and parses the reply as addresses
 * separated by semicolons, the same format DnspodResolveFuture reads.
 */
package com.velbeno.httpdns.future;

import com.velbeno.httpdns.HostEntry;
import com.velbeno.httpdns.ResolverType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class KsyunResolveFuture extends ResolveFuture {
    public KsyunResolveFuture(OkHttpClient client, String host, long ttl) {
        super(client, host, ttl);
    }

    @Override
    protected final List<HostEntry> parseResponse(String body) {
        String[] split = body.split(";");
        List<HostEntry> entries = new ArrayList<>();
        for (String ip : split) {
            if (ip.isEmpty()) {
                continue;
            }
            entries.add(new HostEntry(this.host, ip, ResolverType.HTTP, this.timeoutMs));
        }
        return entries;
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.parse("http://hdns.ksyun.com/d");
        return new Request.Builder().url(url.newBuilder().addQueryParameter("dn", this.host).build()).build();
    }
}
