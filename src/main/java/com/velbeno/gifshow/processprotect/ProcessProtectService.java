package com.velbeno.gifshow.processprotect;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.velbeno.utility.Log;

public class ProcessProtectService extends Service {
    private static boolean alive = false;

    @Override
    public void onCreate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Runs in the foreground; a helper service then removes the visible notification.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                builder.setSmallIcon(getApplicationInfo().icon);
                startForeground(24, builder.build());
                startService(new Intent(this, CancelProcessProtectNotificationService.class));
            } else {
                startForeground(24, new Notification());
            }
        } catch (Exception e) {
            Log.e("ProcessProtectService", e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public static boolean isAlive() {
        return alive;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
