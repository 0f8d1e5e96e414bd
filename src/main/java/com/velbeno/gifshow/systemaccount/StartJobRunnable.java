package com.velbeno.gifshow.systemaccount;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Runs one wake-up for AlarmJobService on the helper's thread, then ends the job.
 */
final class StartJobRunnable implements Runnable {
    private final AlarmHelper helper;
    private final JobParameters params;

    StartJobRunnable(AlarmHelper helper, JobParameters params) {
        this.helper = helper;
        this.params = params;
    }

    @Override
    public void run() {
        helper.handleIntent(null, params);
        ((JobService) helper.context).jobFinished(params, false);
    }
}
