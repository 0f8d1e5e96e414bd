/*
 * Pairs a string with a millisecond timestamp and stores it as text in the form "timestamp,value",
 * which parse reads back. updateFrom copies another instance's pair in only when the value changes
 * and is more than two seconds newer, holding a per-instance lock. The static onBecameBackground
 * runs background-time steps in order: it logs, calls into AppsFlyerLib, optionally sends
 * remote-debug data, then stops executors.
 */
package com.appsflyer;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadPoolExecutor;

final class TimedValue {
    private Object lock;
    private long timestamp;
    String value;

    TimedValue() {
    }

    TimedValue(long j, String str) {
        // Each instance built here gets its own lock object, which update synchronizes on.
        this.lock = new Object();
        this.timestamp = 0;
        this.value = "";
        this.timestamp = j;
        this.value = str;
    }

    /**
     * Stamps the value with the current wall-clock time in milliseconds.
     */
    TimedValue(String str) {
        this(System.currentTimeMillis(), str);
    }

    static TimedValue parse(String str) {
        if (str == null) {
            return new TimedValue(0, "");
        }
        // Null or comma-less input gives timestamp 0 and an empty value, and "1500,abc" gives 1500
        // and "abc". Only the first two comma-separated parts are used, and a non-numeric first
        // part makes Long.parseLong throw NumberFormatException.
        String[] split = str.split(",");
        if (split.length < 2) {
            return new TimedValue(0, "");
        }
        return new TimedValue(Long.parseLong(split[0]), split[1]);
    }

    final boolean updateFrom(TimedValue timedValue) {
        return update(timedValue.timestamp, timedValue.value);
    }

    // Takes the new value only if it differs and is more than 2 seconds newer.
    private boolean update(long j, String str) {
        synchronized (this.lock) {
            if (str == null) {
                return false;
            } else if (str.equals(this.value)) {
                return false;
            } else if (j - this.timestamp <= 2000) {
                return false;
            } else {
                this.timestamp = j;
                this.value = str;
                return true;
            }
        }
    }

    @Override
    public final String toString() {
        return this.timestamp + "," + this.value;
    }

    static void onBecameBackground(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        AFLogger.e("onBecameBackground");
        AppsFlyerLib.getInstance().ˏ();
        AFLogger.e("callStatsBackground background call");
        AppsFlyerLib.getInstance().ˊ(new WeakReference(applicationContext));
        ai instance = ai.a();
        // Remote-debug work runs only while this flag is set; otherwise the method just logs.
        if (instance.c) {
            instance.c();
            if (applicationContext != null) {
                final String packageName = applicationContext.getPackageName();
                final PackageManager packageManager = applicationContext.getPackageManager();
                try {
                    // The shared ai instance is created on first use, and checked again before its
                    // data is read.
                    if (ai.a_4 == null) {
                        ai.a_4 = new ai();
                    }
                    ai.a_4.a(packageName, packageManager);
                    if (ai.a_4 == null) {
                        ai.a_4 = new ai();
                    }
                    final String data = ai.a_4.e();
                    boolean isTrackingStopped = AppsFlyerLib.getInstance().isTrackingStopped();
                    ac remoteDebugTask = new ac(null, isTrackingStopped);
                    remoteDebugTask.b = data;
                    remoteDebugTask.c = false;
                    StringBuilder sb = new StringBuilder();
                    // The request URL ends with the package name as app_id. Any Throwable in this
                    // block is swallowed, so the executor shutdown below still runs.
                    remoteDebugTask.execute(new String[]{sb.append(o.b("https://monitorsdk.%s/remote-debug?app_id=")).append(packageName).toString()});
                } catch (Throwable th) {
                }
            }
            instance.d();
        } else {
            AFLogger.d("RD status is OFF");
        }
        // Executor failures are logged rather than thrown, and the pool in field a is stopped only
        // when it is a ThreadPoolExecutor.
        a_2 instance2 = a_2.a();
        try {
            a_2.a(instance2.b);
            if (instance2.a instanceof ThreadPoolExecutor) {
                a_2.a((ThreadPoolExecutor) instance2.a);
            }
        } catch (Throwable th2) {
            AFLogger.a("failed to stop Executors", th2);
        }
    }
}
