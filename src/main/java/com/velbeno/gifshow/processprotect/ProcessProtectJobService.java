package com.velbeno.gifshow.processprotect;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.utility.Log;

public class ProcessProtectJobService extends JobService {
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            JobParameters parameters = (JobParameters) msg.obj;
            ProcessProtectJobService.this.jobFinished(parameters, true);
            if (!ProcessProtectService.isAlive()) {
                Log.info("debug", "alive false");
                ProcessProtectJobService.this.startService(new Intent(ProcessProtectJobService.this.getApplicationContext(), ProcessProtectService.class));
                NewHomeActivity.start(ProcessProtectJobService.this.getApplicationContext());
            } else {
                Log.info("debug", "alive true");
            }
            return true;
        }
    });

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Message msg = Message.obtain();
        msg.obj = params;
        this.handler.sendMessage(msg);
        Log.info("debug", "start job");
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        this.handler.removeCallbacksAndMessages(null);
        Log.info("debug", "stop job");
        return false;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.info("debug", "remove job");
    }
}
