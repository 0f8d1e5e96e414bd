/*
 * Bound and started Android service that forwards all work to the shared LogManagerImpl. Bound
 * clients call through a binder stub whose every method delegates to the controller method of the
 * same name. Started clients send intents that handleIntent unpacks, and onCreate initializes the
 * controller before either path runs.
 */
package com.velbeno.gifshow.log.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LogService extends Service {

    private final LogController logController = LogManagerImpl.getInstance();
    /**
     * Each stub method passes its arguments straight through, except uploadLog, which swaps their
     * order because the controller takes the bytes first.
     */
    private final ILogBinder.LogBinderStub binder = new ILogBinder.LogBinderStub() {
        @Override
        public final void uploadLog(boolean realTime, byte[] bytes) {
            logController.uploadLog(bytes, realTime);
        }

        @Override
        public final void addKeyPage(String resName) {
            logController.addKeyPage(resName);
        }

        @Override
        public final void removeKeyPage(String resName) {
            logController.removeKeyPage(resName);
        }

        @Override
        public final boolean isIdle() {
            return logController.isIdle();
        }

        @Override
        public final void pause() {
            logController.pause();
        }

        @Override
        public final int getStartPageCount() {
            return logController.getStartPageCount();
        }

        @Override
        public final void addStartPage(String activityName) {
            logController.addStartPage(activityName);
        }

        @Override
        public final void removeStartPage(String activityName) {
            logController.removeStartPage(activityName);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The service itself is passed as the context, and the init task takes the application
        // context from it.
        this.logController.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return this.logController.handleIntent(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives this same binder object.
        return this.binder;
    }

}
