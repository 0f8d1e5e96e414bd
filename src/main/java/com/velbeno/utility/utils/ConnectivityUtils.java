package com.velbeno.utility.utils;

/**
 * Another name of NetworkUtil, which holds the helpers its callers use.
 */
public class ConnectivityUtils extends NetworkUtil {
    /**
     * The key under which a download's URL is reported: the URL without its query.
     */
    public static String toKey(String url) {
        return stripQuery(url);
    }
}
