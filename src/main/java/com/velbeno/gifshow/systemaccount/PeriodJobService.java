/*
 * A job that asks for an account sync each time it runs.
 */
package com.velbeno.gifshow.systemaccount;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.velbeno.gifshow.GifshowApplication;

public class PeriodJobService extends JobService {
  @Override
  public boolean onStartJob(JobParameters params) {
    SystemAccountHelper.requestSync(GifshowApplication.getAppContext());
    // Returning false marks the job finished when this method returns, so no jobFinished call is
    // needed.
    return false;
  }

  @Override
  public boolean onStopJob(JobParameters params) {
      return false;
  }
}
