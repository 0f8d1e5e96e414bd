/*
 * Resolves a host over HTTP by passing it in request headers and reading one address per line of a
 * plain-text reply.
 */
package com.velbeno.httpdns.future;

import com.velbeno.httpdns.HostEntry;
import com.velbeno.httpdns.ResolverType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class ChinanetResolveFuture extends ResolveFuture {
    public ChinanetResolveFuture(OkHttpClient client, String host, long ttl) {
        super(client, host, ttl);
    }

    @Override
    protected final List<HostEntry> parseResponse(String body) {
        String[] split = body.split("\n");
        List<HostEntry> entries = new ArrayList<>();
        for (String line : split) {
            // Trimming also strips the carriage return of CRLF line ends; blank lines are skipped.
            String ip = line.trim();
            if (ip.isEmpty()) {
                continue;
            }
            entries.add(new HostEntry(this.host, ip, ResolverType.HTTP, this.timeoutMs));
        }
        return entries;
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.parse("http://sdkoptedge.chinanetcenter.com");
        // The request carries no query; the host with a trailing slash travels in WS_URL beside
        // two fixed headers.
        return new Request.Builder().url(url.newBuilder().build()).header("WS_URL", this.host + "/").header("WS_RETIP_NUM", "3").header("WS_URL_TYPE", "1").build();
    }
}
