/*
 * Names each resolver a host lookup can use and builds that lookup. createResolveFuture maps each
 * HTTP DNS constant to its own future, which gets the OkHttp client, the host and the ttl. The
 * remaining constant, LOCAL_RESOLVER, gets the system lookup, which takes no client.
 */
package com.velbeno.httpdns;

import com.velbeno.httpdns.future.AliResolveFuture;
import com.velbeno.httpdns.future.BaiduResolveFuture;
import com.velbeno.httpdns.future.ChinanetResolveFuture;
import com.velbeno.httpdns.future.DnspodResolveFuture;
import com.velbeno.httpdns.future.KsyunResolveFuture;
import com.velbeno.httpdns.future.LocalResolveFuture;
import com.velbeno.httpdns.future.XyResolveFuture;

import java.util.List;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;

/**
 * The resolvers a ResolveTask asks for a host's addresses: the system's own (LOCAL_RESOLVER) and
 * the HTTP DNS services, each through its future.
 */
public enum Resolver {
    LOCAL_RESOLVER,
    ALI,
    BAIDU,
    CHINANET,
    DNSPOD,
    KSYUN,
    XY;

    /**
     * Each future is cast through the raw Future type to the List<HostEntry> result type; the
     * unchecked warning this raises is suppressed.
     */
    @SuppressWarnings("unchecked")
    public Future<List<HostEntry>> createResolveFuture(OkHttpClient client, String host, long ttl) {
        switch (this) {
            case ALI:
                return (Future) new AliResolveFuture(client, host, ttl);
            case BAIDU:
                return (Future) new BaiduResolveFuture(client, host, ttl);
            case CHINANET:
                return (Future) new ChinanetResolveFuture(client, host, ttl);
            case DNSPOD:
                return (Future) new DnspodResolveFuture(client, host, ttl);
            case KSYUN:
                return (Future) new KsyunResolveFuture(client, host, ttl);
            case XY:
                return (Future) new XyResolveFuture(client, host, ttl);
            default:
                return (Future) new LocalResolveFuture(host, ttl);
        }
    }
}
