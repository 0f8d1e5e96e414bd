package com.velbeno.gifshow.util;

import java.net.InetAddress;

/** The address a host name resolves to, and which resolver gave it, for the load statistics. */
public final class HostUtils {
    private HostUtils() {
    }

    /** The host's address from the system resolver, "" when it does not resolve. */
    public static String getIp(String host) {
        try {
            return host == null ? "" : InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** "system" when the system resolver gives the host an address, "" when none does. */
    public static String getIpSource(String host) {
        return getIp(host).isEmpty() ? "" : "system";
    }
}
