/*
 * Restarts the app: it schedules the package's launch intent through AlarmManager 300 ms ahead,
 * then kills its own process so the app comes back as a new one.
 */
package com.velbeno.gifshow.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

final class RestartAppRunnable implements Runnable {
    final LocaleItemClickListener listener;

    RestartAppRunnable(LocaleItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Intent intent = listener.viewHolder.activity.getPackageManager()
                .getLaunchIntentForPackage(listener.viewHolder.activity.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(listener.viewHolder.activity.getApplicationContext(),
                0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager manager = (AlarmManager) listener.viewHolder.activity.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device; FLAG_ONE_SHOT lets the pending
        // intent fire only once.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 300, restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
