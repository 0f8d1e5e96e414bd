package com.velbeno.gifshow.log.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.lang.ref.WeakReference;

public class LogJobService extends JobService {

    /**
     * Weak reference so a pending upload does not keep the service alive; once the service is
     * collected, jobFinished is skipped.
     */
    private static final class JobCompletionHandler implements LogController.JobCallback {

        private final WeakReference<LogJobService> serviceRef;
        private final JobParameters jobParams;

        JobCompletionHandler(LogJobService service, JobParameters params) {
            this.serviceRef = new WeakReference<>(service);
            this.jobParams = params;
        }

        @Override
        public final void onFinished() {
            LogJobService service = this.serviceRef.get();
            if (service != null) {
                service.jobFinished(this.jobParams, false);
            }
        }
    }

    private final LogController logController = LogManagerImpl.getInstance();
    public static int requestCounter = 4096;

    // Hands out codes from 4096 up to 4350; once the range is used up the counter starts over at 4096.
    public static int nextRequestCode() {
        int result = 4096;
        // At the wrap, with the counter at 4351, this call returns 4096 and the counter moves on
        // to 4097, so the next call returns 4097.
        if (requestCounter >= 4351) {
            requestCounter = 4097;
        } else {
            result = requestCounter;
            requestCounter++;
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.logController.init(this.getApplicationContext());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        this.logController.runJob(params, new JobCompletionHandler(this, params));
        // true means the work goes on on the handler thread, and jobFinished arrives later through
        // the callback.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
