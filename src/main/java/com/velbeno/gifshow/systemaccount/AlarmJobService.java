/*
 * Runs alarm work as a JobScheduler job. scheduleJobInfo queues a one-off job for this service,
 * and onStartJob posts the work to the AlarmHelper's handler. onCreate builds the helper and runs
 * AlarmHelper.initialize before any job starts, and onDestroy releases the helper. startAlarm asks
 * AlarmHelper for an alarm aimed at AlarmReceiver, which calls scheduleJobInfo on Oreo and above.
 */
package com.velbeno.gifshow.systemaccount;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.utility.Log;

public class AlarmJobService extends JobService {
  private AlarmHelper alarmHelper;

  @Override
  public void onCreate() {
    super.onCreate();
    if (alarmHelper == null) {
      alarmHelper = new AlarmHelper(this);
    }
    AlarmHelper.initialize();
  }

  @Override
  public boolean onStartJob(JobParameters params) {
    Log.d("AlarmService", "onStartJob");
    // Returning true tells JobScheduler the work goes on after this method returns. The system
    // then holds the job until jobFinished is called for these params or the job is stopped.
    alarmHelper.handler.post(new StartJobRunnable(alarmHelper, params));
    return true;
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    Log.d("AlarmService", "onStopJob");
    // Returning false asks JobScheduler not to reschedule a job it stopped.
    return false;
  }

  @Override
  public void onDestroy() {
    alarmHelper.release();
    super.onDestroy();
  }

  public static void scheduleJobInfo(Context context) {
    Log.d("AlarmService", "scheduleJobInfo");
    JobScheduler jobScheduler =
        (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    if (jobScheduler == null) {
      Log.d("AlarmService", "jobScheduler is null");
      return;
    }
    ComponentName componentName = new ComponentName(context, AlarmJobService.class);
    // 8192 is the job id, so scheduling again replaces a pending job with that id. The override
    // deadline of 5 ms lets it run almost at once, and NETWORK_TYPE_NONE sets no network
    // requirement.
    JobInfo.Builder builder = new JobInfo.Builder(8192, componentName)
        .setOverrideDeadline(5).setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
    try {
      jobScheduler.schedule(builder.build());
    } catch (IllegalArgumentException ex) {
      // A rejected job is only printed, and the caller goes on with no job scheduled.
      ThrowableExtension.printStackTrace(ex);
    }
  }

  public static void startAlarm(Context context) {
    AlarmHelper.scheduleAlarm(context, "APPLICATION_START_OREO", AlarmReceiver.class);
  }
}
