/*
 * Broadcast receiver that only writes a fixed log line for each broadcast it receives.
 */
package com.velbeno.gifshow.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velbeno.utility.Log;

public class PushReceiver extends BroadcastReceiver {
  public void onReceive(Context context, Intent intent) {
    Log.print("PushReceiver", "PushReceiver");
  }
}
