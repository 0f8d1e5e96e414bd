package com.velbeno.httpdns.future;

import com.velbeno.httpdns.HostEntry;
import com.velbeno.httpdns.ResolverType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;
import okhttp3.r;
import okhttp3.v;

public final class XyResolveFuture extends ResolveFuture {
    public XyResolveFuture(v client, String host, long ttl) {
        super(client, host, ttl);
    }

    @Override
    protected final List<HostEntry> parseResponse(String body) {
        List<HostEntry> entries = new ArrayList<>();
        XyDnsResult xyDnsResult = (XyDnsResult) new com.google.gson.e().a(body, XyDnsResult.class);
        if (xyDnsResult != null && xyDnsResult.mDns != null && xyDnsResult.mDns.mIps != null) {
            Iterator<String> it = xyDnsResult.mDns.mIps.iterator();
            while (it.hasNext()) {
                entries.add(new HostEntry(this.host, it.next(), ResolverType.HTTP, this.timeoutMs));
            }
        }
        return entries;
    }

    @Override
    protected final Request buildRequest() {
        r url = r.f("http://ipdispatch.live.xycdn.com/dnsQuery");
        return new Request.a().a(url.j().a("domain", this.host).b()).a();
    }

    static class XyDnsResult implements Serializable {
        private static final long serialVersionUID = -335733803503061138L;
        @com.google.gson.a.c(a = "data")
        public Dns mDns;

        static class Dns implements Serializable {
            private static final long serialVersionUID = 885197072954703475L;
            @com.google.gson.a.c(a = "ipList")
            public List<String> mIps;

            Dns() {
            }
        }

        XyDnsResult() {
        }
    }
}
