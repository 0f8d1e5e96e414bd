/*
 * Started service that creates an AlarmHelper and hands each start intent to it. startAlarmService
 * schedules an alarm aimed at this service with the "APPLICATION_START" tag.
 */
package com.velbeno.gifshow.systemaccount;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.velbeno.utility.Log;

public class AlarmService extends Service {
  private AlarmHelper alarmHelper;

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not supported; the service works only through start commands.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    if (alarmHelper == null) {
      alarmHelper = new AlarmHelper(this);
    }
    AlarmHelper.initialize();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d("AlarmService", "on Start");
    alarmHelper.handleIntent(intent, null);
    // START_STICKY has the system recreate the service after it is killed. The system then calls
    // onStartCommand again with a null intent, which handleIntent must accept.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    alarmHelper.release();
    super.onDestroy();
  }

  public static void startAlarmService(Context context) {
    AlarmHelper.scheduleAlarm(context, "APPLICATION_START", AlarmService.class);
  }
}
