/*
 * Contract for the object that does the logging work behind the services and the binder: recording
 * and uploading events and tracking two page lists. JobCallback lets an upload report that it has
 * completed.
 */
package com.velbeno.gifshow.log.service;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;

public interface LogController {

    public interface JobCallback {
        void onFinished();
    }

    void init(Context context);

    int handleIntent(Intent intent);

    void runJob(JobParameters params, JobCallback callback);

    void uploadLog(byte[] bytes, boolean realTime);

    void addKeyPage(String keyPage);

    void removeKeyPage(String keyPage);

    boolean isIdle();

    void pause();

    int getStartPageCount();

    void addStartPage(String startPage);

    void removeStartPage(String startPage);

}
