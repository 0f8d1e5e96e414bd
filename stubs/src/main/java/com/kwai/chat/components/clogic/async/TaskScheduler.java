// Stand-in for the IM SDK's task scheduler (com.kwai.chat.components.clogic.async.TaskScheduler): runs a
// scheduled task once on the main thread; cancel drops it if it has not run yet.
package com.kwai.chat.components.clogic.async;

import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public abstract static class ScheduledTask implements Runnable {
        public abstract void execute();

        @Override
        public void run() {
            execute();
        }
    }

    public static void schedule(ScheduledTask task) {
        HANDLER.post(task);
    }

    public static void cancel(ScheduledTask task) {
        HANDLER.removeCallbacks(task);
    }
}
