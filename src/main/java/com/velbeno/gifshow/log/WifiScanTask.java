/*
 * Reads the last Wi-Fi scan results on a background thread and converts them into access point
 * messages. The entry whose BSSID matches the connected network is marked as connected. The list
 * is delivered to the listener on the main thread, or null is delivered when there are no results.
 */
package com.velbeno.gifshow.log;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.kuaishou.client.log.info.proto.nano.ClientInfos;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.device.InfoSource;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.utils.WifiUtil;

import java.util.ArrayList;
import java.util.List;

public final class WifiScanTask implements Runnable {
    final WifiInfoCollector collector;
    final InfoSource.Listener listener;

    public WifiScanTask(WifiInfoCollector collector, InfoSource.Listener listener) {
        this.collector = collector;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Context context = GifshowApplication.getInstance();
        List<WifiUtil.WifiInfo> wifiInfoList = new ArrayList<>();
        // Reads the results cached from the last scan; a null list is treated as empty.
        List<ScanResult> scanResults = ((WifiManager) context.getSystemService("wifi")).getScanResults();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                WifiUtil.WifiInfo info = new WifiUtil.WifiInfo();
                info.mSsid = result.SSID;
                info.mBssid = result.BSSID;
                info.mCapabilities = result.capabilities;
                info.mLevel = result.level;
                info.mFrequency = result.frequency;
                // ScanResult.timestamp exists only from API 17, so on older devices mTimestamp is
                // left unset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    info.mTimestamp = result.timestamp;
                }
                wifiInfoList.add(info);
            }
        }
        final WifiUtil.WifiInfo connectedWifiAp = WifiUtil.getConnectedWifiInfo(GifshowApplication.getInstance());
        if (!wifiInfoList.isEmpty()) {
            final ClientInfos.WifiInfoList wifiInfoMessage = new ClientInfos.WifiInfoList();
            ClientInfos.WifiAp[] wifiAps = new ClientInfos.WifiAp[wifiInfoList.size()];
            for (int i = 0; i < wifiInfoList.size(); i++) {
                WifiUtil.WifiInfo wifiInfo = wifiInfoList.get(i);
                ClientInfos.WifiAp wifiAp = new ClientInfos.WifiAp();
                // Null strings become empty strings in the message fields.
                wifiAp.bssid = wifiInfo.mBssid == null ? "" : wifiInfo.mBssid;
                wifiAp.ssid = wifiInfo.mSsid == null ? "" : wifiInfo.mSsid;
                wifiAp.capabilities = wifiInfo.mCapabilities == null ? "" : wifiInfo.mCapabilities;
                wifiAp.frequency = wifiInfo.mFrequency;
                wifiAp.level = wifiInfo.mLevel;
                // Marked connected only when the BSSID equals the connected AP's; with no
                // connected BSSID, every entry is false.
                wifiAp.connected = connectedWifiAp.mBssid != null && connectedWifiAp.mBssid.equals(wifiInfo.mBssid);
                wifiAp.timestamp = wifiInfo.mTimestamp;
                wifiAps[i] = wifiAp;
            }
            wifiInfoMessage.wifiAps = wifiAps;
            // Delivered on the main thread; a null listener means the result is dropped.
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (WifiScanTask.this.listener != null) {
                        WifiScanTask.this.listener.onInfoCollected(wifiInfoMessage);
                    }
                }
            });
            return;
        }
        // Null tells the listener that no access points were found.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                if (WifiScanTask.this.listener != null) {
                    WifiScanTask.this.listener.onInfoCollected(null);
                }
            }
        });
    }
}
