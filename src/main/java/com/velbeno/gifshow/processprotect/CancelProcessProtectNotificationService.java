package com.velbeno.gifshow.processprotect;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public class CancelProcessProtectNotificationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Takes over the shared foreground notification id so it can be removed again right after.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(getApplicationInfo().icon);
        startForeground(24, builder.build());
        new Thread(new StopForegroundTask(this)).start();
        return super.onStartCommand(intent, flags, startId);
    }
}
