package com.velbeno.gifshow.processprotect;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.marswin89.marsdaemon.DaemonClient;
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
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + periodMillis, periodMillis, pendingIntent);
        }
    }

    public static void setupDaemon(Context context) {
        String protectServiceName = ProcessProtectService.class.getCanonicalName();
        String protectReceiverName = ProcessProtectReceiver.class.getCanonicalName();
        com.marswin89.marsdaemon.DaemonConfigurations.DaemonConfiguration protectConfig = new com.marswin89.marsdaemon.DaemonConfigurations.DaemonConfiguration("com.kwai.mercury:protect", protectServiceName,
                protectReceiverName);
        String pushServiceName = PushService.class.getCanonicalName();
        String pushReceiverName = PushReceiver.class.getCanonicalName();
        com.marswin89.marsdaemon.DaemonConfigurations.DaemonConfiguration pushConfig = new com.marswin89.marsdaemon.DaemonConfigurations.DaemonConfiguration("com.kwai.mercury:pushservice",
                pushServiceName, pushReceiverName);
        DaemonLogListener listener = new DaemonLogListener();
        com.marswin89.marsdaemon.DaemonConfigurations configurations = new com.marswin89.marsdaemon.DaemonConfigurations(protectConfig, pushConfig, listener);
        DaemonClient client = new DaemonClient(configurations);
        // Starts the daemon part that belongs to the current process, if the daemon is permitted.
        if (context.getSharedPreferences("d_permit", Context.MODE_PRIVATE).getBoolean("permitted", true) && client.mConfigurations != null) {
            String processName = client.getProcessName();
            String packageName = context.getPackageName();
            if (processName.startsWith(client.mConfigurations.PERSISTENT_CONFIG.PROCESS_NAME)) {
                com.marswin89.marsdaemon.IDaemonStrategy.Fetcher.fetchStrategy().onPersistentCreate(context, client.mConfigurations);
            } else if (processName.startsWith(client.mConfigurations.DAEMON_ASSISTANT_CONFIG.PROCESS_NAME)) {
                com.marswin89.marsdaemon.IDaemonStrategy.Fetcher.fetchStrategy().onDaemonAssistantCreate(context, client.mConfigurations);
            } else if (processName.startsWith(packageName)) {
                com.marswin89.marsdaemon.IDaemonStrategy.Fetcher.fetchStrategy().onInitialization(context);
            }
            if (client.mBufferedReader != null) {
                try {
                    client.mBufferedReader.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                client.mBufferedReader = null;
            }
        }
    }

    static final class DaemonLogListener implements com.marswin89.marsdaemon.DaemonConfigurations.DaemonListener {
        @Override
        public final void onPersistentStart(Context context) {
            Log.info("DaemonLogListener", "onPersistentStart");
        }

        @Override
        public final void onDaemonAssistantStart(Context context) {
            Log.info("DaemonLogListener", "onDaemonAssistantStart");
        }

        @Override
        public final void onWatchDaemonDaed() {
            Log.info("DaemonLogListener", "onWatchDaemonDaed");
        }
    }
}
