/*
 * Reads the device's current network from ConnectivityManager's active NetworkInfo and turns it
 * into booleans, a type label or an id, and trims URLs for logging. Every network query goes
 * through getActiveNetworkInfo, which folds a null context, a missing service and a missing
 * permission into null. Each caller therefore has only one empty case to handle, and the
 * short-named methods just forward to the longer ones.
 */
package com.velbeno.utility.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The state of the device's network, as ConnectivityManager reports it, and small URL helpers.
 */
public class NetworkUtil {
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context gives null instead of throwing, so the boolean helpers below read it as
        // offline.
        if (context == null) {
            return null;
        }
        // getActiveNetworkInfo throws SecurityException when the app lacks the network state
        // permission; that case is reported as no network.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only a fully connected network counts here; a network still connecting gives false,
        // unlike isNetworkAvailable.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * Connected, or about to be.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g", "mobile" for another mobile kind, or "unknown" offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "unknown";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // A connected network that is neither Wi-Fi nor mobile, Ethernet for one, reports
        // "unknown" just as offline does.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // Mobile subtypes map by generation: NETWORK_TYPE_LTE gives "4g", HSPAP "3g", EDGE "2g".
        // Any subtype not listed, NETWORK_TYPE_UNKNOWN for one, falls to "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No network gives "" here, where getNetworkType gives "unknown". A network that is still
        // connecting still reports its type name.
        return info == null ? "" : info.getTypeName();
    }

    /**
     * Names the network the device is on: the Wi-Fi's BSSID, or the mobile subtype, so that a
     * change of network is seen.
     */
    public static String getNetworkId(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // There is no isConnected check, so a network that is only connecting still gets an id.
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            try {
                // WifiManager is taken from the application context rather than from the caller's
                // context, which may be shorter-lived.
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
                if (wifiInfo != null && wifiInfo.getBSSID() != null) {
                    return "wifi:" + wifiInfo.getBSSID();
                }
            } catch (SecurityException e) {
                // No Wi-Fi state permission: the type alone names it.
            }
            return "wifi";
        }
        // Mobile and other types join the type and subtype names, for example "MOBILE:LTE", so
        // moving from 4G to 3G changes the id.
        return info.getTypeName() + ":" + info.getSubtypeName();
    }

    public static String getHost(String url) {
        if (url == null) {
            return "";
        }
        // Uri.parse gives a null host for input without an authority, such as a relative path, and
        // that becomes "".
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * The URL without its query and fragment.
     */
    public static String stripQuery(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /**
     * The URL's scheme, host and path, as it names an API in the logs.
     */
    public static String formatUrl(String url) {
        // Everything before the first '?' or '#' is kept, so a port or user info in the URL stays
        // in the result too.
        return stripQuery(url);
    }
}
