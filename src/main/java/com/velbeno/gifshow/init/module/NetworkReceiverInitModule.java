package com.velbeno.gifshow.init.module;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.velbeno.gifshow.HomeActivity;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.receiver.ConnectivityReceiver;

public class NetworkReceiverInitModule extends InitModule {

  private BroadcastReceiver receiver;

  @Override
  public final void onHomeActivityCreate(HomeActivity activity, Bundle savedInstanceState) {
    super.onHomeActivityCreate(activity, savedInstanceState);
    // The null check stops a repeated create from registering a second receiver. Stop clears the
    // field, so the next create or start registers again.
    if (receiver == null) {
      receiver = new ConnectivityReceiver();
      IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
      activity.registerReceiver(receiver, filter);
    }
  }

  @Override
  public final void onHomeActivityStart(HomeActivity activity) {
    super.onHomeActivityStart(activity);
    // Back on the home after a stop, the receiver is registered again.
    onHomeActivityCreate(activity, null);
  }

  @Override
  public final void onHomeActivityStop(HomeActivity activity) {
    super.onHomeActivityStop(activity);
    // Exceptions from unregistering are ignored, and the field then stays set.
    try {
      if (receiver != null) {
        activity.unregisterReceiver(receiver);
        receiver = null;
      }
    } catch (Exception e) {
    }
  }
}
