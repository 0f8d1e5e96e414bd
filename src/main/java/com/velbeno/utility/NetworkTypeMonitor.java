package com.velbeno.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.velbeno.utility.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the current network type ("wifi", "4g", ..., "unknown"; NetworkUtil.getNetworkType) up to
 * date from the connectivity broadcasts, and posts each change (NetworkEvents) to the EventBus.
 * NetworkTypeMonitorInitModule makes the app's one.
 */
public final class NetworkTypeMonitor {
  public static NetworkTypeMonitor instance;
  private volatile String networkType;

  public NetworkTypeMonitor(final Context context) {
    networkType = NetworkUtil.getNetworkType(context);
    context.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context receiverContext, Intent intent) {
        networkType = NetworkUtil.getNetworkType(context);
        EventBus.getDefault().post(new NetworkEvents.ChangedEvent(networkType));
        if (NetworkUtil.isNetworkConnected(context)) {
          EventBus.getDefault().post(new NetworkEvents.ConnectedEvent());
        }
      }
    }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public String getNetworkType() {
    return networkType;
  }
}
