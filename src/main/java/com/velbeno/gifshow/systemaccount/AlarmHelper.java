package com.velbeno.gifshow.systemaccount;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.push.PushPlugin;

/**
 * The work of the wake-up alarm's services, on a thread of their own: each wake-up asks the push
 * server for pending messages, as the system account's sync does.
 */
final class AlarmHelper {
    private static final long INTERVAL_MILLIS = 30 * 60 * 1000L;
    final Context context;
    final Handler handler;
    private final HandlerThread thread;

    AlarmHelper(Context context) {
        this.context = context;
        this.thread = new HandlerThread("alarm-helper");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    /**
     * Keeps the repeating alarm armed whenever one of its services starts.
     */
    static void initialize() {
        AlarmScheduler.scheduleAlarm(GifshowApplication.getAppContext());
    }

    /**
     * One wake-up; the intent (null after a sticky restart) and the job carry nothing it needs.
     */
    void handleIntent(Intent intent, Object job) {
        PluginLoader.getPlugin(PushPlugin.class).requestApiPush(1);
    }

    void release() {
        this.thread.quit();
    }

    /**
     * A repeating alarm every 30 minutes that sends the action to a receiver or starts a service;
     * scheduling again replaces the earlier alarm.
     */
    static void scheduleAlarm(Context context, String action, Class<?> target) {
        Intent intent = new Intent(context, target).setAction(action);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent operation = BroadcastReceiver.class.isAssignableFrom(target) ? PendingIntent.getBroadcast(context, 0, intent, flags)
                : Service.class.isAssignableFrom(target) ? PendingIntent.getService(context, 0, intent, flags) : null;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (operation != null && alarmManager != null) {
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL_MILLIS,
                    INTERVAL_MILLIS, operation);
        }
    }
}
