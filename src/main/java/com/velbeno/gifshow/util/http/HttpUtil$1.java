/*
 * Supplies an X509 trust manager whose client and server checks return without examining the
 * certificates or the auth type, and whose accepted-issuers array is null.
 */
package com.velbeno.gifshow.util.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class HttpUtil$1 implements X509TrustManager {
    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certs, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certs, String authType) {
    }
}
