/*
 * Starts push processing in the background and records how the app was started. When NetworkUtils
 * reports job scheduler support, schedulePush queues a PushJobService job carrying the startup
 * source. Otherwise it starts PushService directly with the same extra. saveStartupSource keeps
 * the first value in PushService.StartupInfo.
 */
package com.velbeno.gifshow.push;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.velbeno.utility.utils.NetworkUtils;

public final class PushScheduler {
  public static void schedulePush(Context context, String startupSource) {
    if (NetworkUtils.isJobSchedulerSupported()) {
      JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
      if (jobScheduler != null) {
        // Deadline 0 lets the job run at once and NETWORK_TYPE_NONE drops any connectivity need;
        // scheduling again with the same id replaces a pending job.
        JobInfo.Builder builder = new JobInfo.Builder(12288, new ComponentName(context, PushJobService.class))
            .setOverrideDeadline(0L).setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        PersistableBundle extra = new PersistableBundle();
        extra.putString("startup_source", startupSource);
        builder.setExtras(extra);
        jobScheduler.schedule(builder.build());
      }
    } else {
      Intent intent = new Intent(context, PushService.class);
      intent.setAction("kwai.video.intent.action.PUSH");
      intent.putExtra("startup_source", startupSource);
      context.startService(intent);
    }
  }

  // Records only the first startup source.
  static void saveStartupSource(String startupSource) {
    String source;
    // Null or empty input is stored as unknown.
    if (TextUtils.isEmpty(startupSource)) {
      source = "unknown";
    } else {
      source = startupSource;
    }
    if (!PushService.StartupInfo.recorded) {
      PushService.StartupInfo.recorded = true;
      PushService.StartupInfo.source = source;
    }
  }
}
