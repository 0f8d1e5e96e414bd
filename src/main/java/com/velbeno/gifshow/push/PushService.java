package com.velbeno.gifshow.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push process's service where JobScheduler is missing (PushScheduler starts it in place of
 * PushJobService): like the job, it records the startup source and stops.
 */
public class PushService extends Service {

  /**
   * The first startup source of this process, set once by PushScheduler.saveStartupSource.
   */
  public static final class StartupInfo {
    public static boolean recorded;
    public static String source;

    private StartupInfo() {
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      PushScheduler.saveStartupSource(intent.getStringExtra("startup_source"));
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
