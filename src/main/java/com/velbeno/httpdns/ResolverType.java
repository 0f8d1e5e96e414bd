package com.velbeno.httpdns;

/**
 * Where a host's address came from: the system's resolver, an HTTP DNS service, or both.
 */
public enum ResolverType {
    LOCAL("local"),
    HTTP("http"),
    LOCAL_AND_HTTP("local_and_http");

    public final String mValue;

    ResolverType(String value) {
        mValue = value;
    }
}
