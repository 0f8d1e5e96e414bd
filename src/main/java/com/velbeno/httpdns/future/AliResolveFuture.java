/*
 * Resolves a host over HTTP by sending it as the host_key query parameter and reading addresses
 * from a JSON reply. The nested classes mirror the reply shape {"dns":[{"ips":[{"ip":...}]}]},
 * which Gson fills, and only the first dns element is read.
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

public final class AliResolveFuture extends ResolveFuture {
    public AliResolveFuture(OkHttpClient client, String host, long ttl) {
        super(client, host, ttl);
    }

    @Override
    protected final List<HostEntry> parseResponse(String body) {
        List<HostEntry> entries = new ArrayList<>();
        AliDnsResult aliDnsResult = new com.google.gson.Gson().fromJson(body, AliDnsResult.class);
        // An empty body makes Gson return null, and a missing dns list, an empty dns list or a
        // missing ips list all give an empty result; malformed JSON throws, and the base class
        // records that as the lookup error.
        if (aliDnsResult != null && aliDnsResult.mDns != null && !aliDnsResult.mDns.isEmpty() && aliDnsResult.mDns.get(0).mIPs != null) {
            Iterator<AliDnsResult.Dns.IP> it = aliDnsResult.mDns.get(0).mIPs.iterator();
            while (it.hasNext()) {
                // The value passed to the constructor as ttl, kept in timeoutMs, sets each entry's
                // expiry.
                entries.add(new HostEntry(this.host, it.next().mIP, ResolverType.HTTP, this.timeoutMs));
            }
        }
        return entries;
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.parse("http://umc.danuoyi.alicdn.com/dns_resolve");
        return new Request.Builder().url(url.newBuilder().addQueryParameter("host_key", this.host).build()).build();
    }

    static class AliDnsResult implements Serializable {
        private static final long serialVersionUID = 889204483350113764L;
        @com.google.gson.annotations.SerializedName("dns")
        public List<Dns> mDns;

        static class Dns implements Serializable {
            private static final long serialVersionUID = -8209765852007673956L;
            @com.google.gson.annotations.SerializedName("ips")
            public List<IP> mIPs;

            static class IP implements Serializable {
                private static final long serialVersionUID = 585581692137083357L;
                @com.google.gson.annotations.SerializedName("ip")
                public String mIP;

                IP() {
                }
            }

            Dns() {
            }
        }

        AliDnsResult() {
        }
    }
}
