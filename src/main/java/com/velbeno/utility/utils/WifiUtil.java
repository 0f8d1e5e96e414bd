package com.velbeno.utility.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi access point the device is connected to, and the ones its last scan saw.
 */
public final class WifiUtil {

    /** One access point; fields are null or 0 when unknown. */
    public static class WifiInfo {
        public String mSsid;
        public String mBssid;
        public String mCapabilities;
        public int mLevel;
        public int mFrequency;
        public long mTimestamp;
    }

    private WifiUtil() {
    }

    private static WifiManager manager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The connected access point; an empty WifiInfo when there is none or no Wi-Fi service. */
    public static WifiInfo getConnectedWifiInfo(Context context) {
        WifiInfo info = new WifiInfo();
        WifiManager manager = manager(context);
        android.net.wifi.WifiInfo connection = manager == null ? null : manager.getConnectionInfo();
        if (connection != null) {
            info.mSsid = connection.getSSID();
            info.mBssid = connection.getBSSID();
            info.mLevel = connection.getRssi();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                info.mFrequency = connection.getFrequency();
            }
        }
        return info;
    }

    public static WifiInfo getWifiInfo(Context context) {
        return getConnectedWifiInfo(context);
    }

    /** The access points of the last scan; empty when there is no Wi-Fi service or no result. */
    public static List<WifiInfo> getWifiInfos(Context context) {
        List<WifiInfo> infos = new ArrayList<>();
        WifiManager manager = manager(context);
        List<ScanResult> results = manager == null ? null : manager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                WifiInfo info = new WifiInfo();
                info.mSsid = result.SSID;
                info.mBssid = result.BSSID;
                info.mCapabilities = result.capabilities;
                info.mLevel = result.level;
                info.mFrequency = result.frequency;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    info.mTimestamp = result.timestamp;
                }
                infos.add(info);
            }
        }
        return infos;
    }
}
