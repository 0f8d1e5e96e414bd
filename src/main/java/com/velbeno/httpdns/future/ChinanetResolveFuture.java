package com.velbeno.httpdns.future;

import com.velbeno.httpdns.HostEntry;
import com.velbeno.httpdns.ResolverType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.r;
import okhttp3.v;

public final class ChinanetResolveFuture extends ResolveFuture {
    public ChinanetResolveFuture(v client, String host, long ttl) {
        super(client, host, ttl);
    }

    @Override
    protected final List<HostEntry> parseResponse(String body) {
        String[] split = body.split("\n");
        List<HostEntry> entries = new ArrayList<>();
        for (String ip : split) {
            entries.add(new HostEntry(this.host, ip, ResolverType.HTTP, this.timeoutMs));
        }
        return entries;
    }

    @Override
    protected final Request buildRequest() {
        r url = r.f("http://sdkoptedge.chinanetcenter.com");
        return new Request.a().a(url.j().b()).a("WS_URL", this.host + "/").a("WS_RETIP_NUM", "3").a("WS_URL_TYPE", "1").a();
    }
}
