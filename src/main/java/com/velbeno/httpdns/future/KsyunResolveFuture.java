package com.velbeno.httpdns.future;

import com.velbeno.httpdns.HostEntry;
import com.velbeno.httpdns.ResolverType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.r;
import okhttp3.v;

public final class KsyunResolveFuture extends ResolveFuture {
    public KsyunResolveFuture(v client, String host, long ttl) {
        super(client, host, ttl);
    }

    @Override
    protected final List<HostEntry> parseResponse(String body) {
        String[] split = body.split(";");
        List<HostEntry> entries = new ArrayList<>();
        for (String ip : split) {
            entries.add(new HostEntry(this.host, ip, ResolverType.HTTP, this.timeoutMs));
        }
        return entries;
    }

    @Override
    protected final Request buildRequest() {
        r url = r.f("http://hdns.ksyun.com/d");
        return new Request.a().a(url.j().a("dn", this.host).b()).a();
    }
}
