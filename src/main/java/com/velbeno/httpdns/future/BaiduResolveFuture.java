package com.velbeno.httpdns.future;

import com.google.gson.h;
import com.google.gson.k;
import com.google.gson.m;
import com.velbeno.httpdns.HostEntry;
import com.velbeno.httpdns.ResolverType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.r;
import okhttp3.v;

public final class BaiduResolveFuture extends ResolveFuture {
    public BaiduResolveFuture(v client, String host, long ttl) {
        super(client, host, ttl);
    }

    @Override
    protected final List<HostEntry> parseResponse(String body) {
        List<HostEntry> entries = new ArrayList<>();
        BaiduDnsResult baiduDnsResult = (BaiduDnsResult) new com.google.gson.e().a(body, BaiduDnsResult.class);
        if (baiduDnsResult != null && baiduDnsResult.mData != null) {
            m hostData = (m) baiduDnsResult.mData.b(this.host);
            if (hostData != null) {
                k ips = hostData.b("ips");
                if (!(ips instanceof h)) {
                    return entries;
                }
                h ipArray = (h) ips;
                for (int i = 0; i < ipArray.a(); i++) {
                    entries.add(new HostEntry(this.host, ipArray.a(i).c(), ResolverType.HTTP, this.timeoutMs));
                }
            }
        }
        return entries;
    }

    @Override
    protected final Request buildRequest() {
        r url = r.f("http://182.61.62.41");
        return new Request.a().a(url.j().a("dns", this.host).b()).a();
    }

    static class BaiduDnsResult implements Serializable {
        private static final long serialVersionUID = 7218883443390149185L;
        @com.google.gson.a.c(a = "data")
        public m mData;

        BaiduDnsResult() {
        }
    }
}
