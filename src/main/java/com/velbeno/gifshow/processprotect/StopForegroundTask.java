package com.velbeno.gifshow.processprotect;

import android.app.NotificationManager;
import android.os.SystemClock;

final class StopForegroundTask implements Runnable {
    private final CancelProcessProtectNotificationService service;

    @Override
    public final void run() {
        CancelProcessProtectNotificationService inst = service;
        SystemClock.sleep(500);
        inst.stopForeground(true);
        NotificationManager notificationManager = (NotificationManager) inst.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancel(24);
        }
        inst.stopSelf();
    }

    StopForegroundTask(CancelProcessProtectNotificationService cancelProcessProtectNotificationService) {
        this.service = cancelProcessProtectNotificationService;
    }
}
