/*
 * Turns an alarm broadcast into a scheduled AlarmJobService job on Oreo and above. On older
 * versions the broadcast does nothing.
 */
package com.velbeno.gifshow.systemaccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velbeno.utility.utils.SystemInfoUtils;

public class AlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (SystemInfoUtils.isOreoOrAbove()) {
      AlarmJobService.scheduleJobInfo(context);
    }
  }
}
