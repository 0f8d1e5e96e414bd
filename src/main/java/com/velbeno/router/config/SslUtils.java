package com.velbeno.router.config;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory of the routes pointed at a test IDC: the platform's, with its usual checks.
 */
public final class SslUtils {
    private SslUtils() {
    }

    public static SSLSocketFactory getSslSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
