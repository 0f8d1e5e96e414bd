package com.velbeno.gifshow.processprotect;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.marswin89.marsdaemon.a_2;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.push.PushReceiver;
import com.velbeno.gifshow.push.PushService;
import com.velbeno.utility.Log;
import com.velbeno.utility.utils.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class ProcessProtectScheduler {
    private static final long periodMillis = TimeUnit.MINUTES.toMillis(30L);

    public static void scheduleKeepAlive(Context context) {
        if (NetworkUtils.canUseJobScheduler()) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
            if (jobScheduler != null && jobScheduler.schedule(new JobInfo.Builder(18, new ComponentName(context, ProcessProtectJobService.class)).setPeriodic(periodMillis).setRequiredNetworkType(0).setPersisted(true).build()) == 0) {
                Log.info("debug", "schedule failure");
            }
        } else {
            PendingIntent pendingIntent = PendingIntent.getService(context, 7, new Intent(GifshowApplication.getInstance(), ProcessProtectService.class), 134217728);
            AlarmManager am = (AlarmManager) context.getSystemService("alarm");
            am.cancel(pendingIntent);
            am.setRepeating(0, System.currentTimeMillis() + periodMillis, periodMillis, pendingIntent);
        }
    }

    public static void setupDaemon(Context context) {
        String protectServiceName = ProcessProtectService.class.getCanonicalName();
        String protectReceiverName = ProcessProtectReceiver.class.getCanonicalName();
        com.marswin89.marsdaemon.b.a protectConfig = new com.marswin89.marsdaemon.b.a("com.kwai.mercury:protect", protectServiceName,
                protectReceiverName);
        String pushServiceName = PushService.class.getCanonicalName();
        String pushReceiverName = PushReceiver.class.getCanonicalName();
        com.marswin89.marsdaemon.b.a pushConfig = new com.marswin89.marsdaemon.b.a("com.kwai.mercury:pushservice",
                pushServiceName, pushReceiverName);
        DaemonLogListener listener = new DaemonLogListener();
        com.marswin89.marsdaemon.b configurations = new com.marswin89.marsdaemon.b(protectConfig, pushConfig, listener);
        a_2 client = new a_2(configurations);
        // Starts the daemon part that belongs to the current process, if the daemon is permitted.
        if (context.getSharedPreferences("d_permit", 0).getBoolean("permitted", true) && client.a_4 != null) {
            String processName = client.a();
            String packageName = context.getPackageName();
            if (processName.startsWith(client.a_4.a.a)) {
                com.marswin89.marsdaemon.c.a.a().a(context, client.a_4);
            } else if (processName.startsWith(client.a_4.b.a)) {
                com.marswin89.marsdaemon.c.a.a().b(context, client.a_4);
            } else if (processName.startsWith(packageName)) {
                com.marswin89.marsdaemon.c.a.a().a(context);
            }
            if (client.b != null) {
                try {
                    client.b.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                client.b = null;
            }
        }
    }

    static final class DaemonLogListener implements com.marswin89.marsdaemon.b.b_2 {
        @Override
        public final void a() {
            Log.info("DaemonLogListener", "onPersistentStart");
        }

        @Override
        public final void b() {
            Log.info("DaemonLogListener", "onDaemonAssistantStart");
        }

        @Override
        public final void c() {
            Log.info("DaemonLogListener", "onWatchDaemonDaed");
        }
    }
}
