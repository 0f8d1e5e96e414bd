/*
 * Turns phone call broadcasts into play events for the monitor's photo on the default EventBus.
 * Ringing posts a pause; idle posts a resume only when the monitor's activity is the current one
 * and in the foreground.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.detail.event.PlayEvent;

import org.greenrobot.eventbus.EventBus;

final class PhoneStateReceiver
  extends BroadcastReceiver
{
  final PhoneStateMonitor monitor;
  
  PhoneStateReceiver(PhoneStateMonitor monitor)
  {
    this.monitor = monitor;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // Off-hook posts nothing.
    switch (((TelephonyManager)context.getSystemService("phone")).getCallState())
    {
      case TelephonyManager.CALL_STATE_IDLE:
        if ((App.getCurrentActivity() == this.monitor.activity) && (this.monitor.activity.isInForeground())) {
          EventBus.getDefault().post(new PlayEvent(this.monitor.photo, PlayEvent.Status.RESUME));
        }
        break;
      case TelephonyManager.CALL_STATE_RINGING:
        EventBus.getDefault().post(new PlayEvent(this.monitor.photo, PlayEvent.Status.PAUSE));
        break;
      default:
        break;
    }
  }
}
