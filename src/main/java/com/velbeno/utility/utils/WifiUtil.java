package com.velbeno.utility.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi access point the device is joined to, in the app's own holder.
 */
public final class WifiUtil {
  private WifiUtil() {
  }

  /** One access point: names, security, signal level (dBm), frequency (MHz) and seen time. */
  public static class WifiInfo {
    public String mSsid;
    public String mBssid;
    public String mCapabilities;
    public int mLevel;
    public int mFrequency;
    public long mTimestamp;
  }

  /** The joined access point; its fields stay null or 0 when there is none. */
  public static WifiInfo getConnectedWifiInfo(Context context) {
    WifiInfo info = new WifiInfo();
    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    android.net.wifi.WifiInfo connection = wifiManager == null ? null : wifiManager.getConnectionInfo();
    if (connection != null) {
      info.mSsid = connection.getSSID();
      info.mBssid = connection.getBSSID();
      info.mLevel = connection.getRssi();
      info.mFrequency = connection.getFrequency();
    }
    return info;
  }

  public static WifiInfo getWifiInfo(Context context) {
    return getConnectedWifiInfo(context);
  }
}
