package com.velbeno.utility.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * A receiver for the connectivity broadcast: each change of the network reaches
 * onConnectivityChanged.
 */
public abstract class ConnectivityChangeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
      onConnectivityChanged(context);
    }
  }

  public abstract void onConnectivityChanged(Context context);
}
