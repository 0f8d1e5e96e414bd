/*
 * Job entry point that records the startup source from the job extras and reports the job as
 * already finished.
 */
package com.velbeno.gifshow.push;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

@TargetApi(value = 21)
public class PushJobService extends JobService {
  public boolean onStartJob(JobParameters params) {
    PushScheduler.saveStartupSource(params.getExtras().getString("startup_source"));
    return false;
  }

  public boolean onStopJob(JobParameters params) {
    return false;
  }
}
