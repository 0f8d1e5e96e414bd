/*
 * Holds one resolved address for a host with its expiry, measured latency and source tag; equality
 * and hashing use the address alone, and ordering uses latency.
 */
package com.velbeno.httpdns;

public final class HostEntry implements Comparable {
    public final String host;
    public final String ip;
    public final long expireTime;
    public long latencyMs;
    public String type;

    @Override
    public final int compareTo(Object obj) {
        return (int) (this.latencyMs - ((HostEntry) obj).latencyMs);
    }

    public HostEntry(String host, String ip, ResolverType resolverType, long ttl) {
        this.host = host;
        this.ip = ip;
        this.type = resolverType.mValue;
        // Expiry is absolute wall-clock time: an entry built at 1000 with ttl 60000 gets
        // expireTime 61000.
        this.expireTime = System.currentTimeMillis() + ttl;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof HostEntry) && this.ip.equals(((HostEntry) obj).ip);
    }

    @Override
    public final int hashCode() {
        return this.ip.hashCode();
    }

    @Override
    public final String toString() {
        return this.ip;
    }
}
