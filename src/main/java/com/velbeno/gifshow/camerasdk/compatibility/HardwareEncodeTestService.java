/*
 * Runs the hardware-encode and OpenGL sync compatibility tests, stores their outcomes through
 * CompatibilityConfig, then kills its own process. onCreate schedules the encode test after 5 s
 * and the GL test after 3 s, but only when a result is still needed; otherwise it marks that side
 * as done at once. Each TestTask races a worker thread against a 15 s timeout thread, and both
 * report to TestGate, which exits the process once both sides are done. The encode test steps down
 * from 720 to 540 to 360 when the codec is too slow. A wait-test-stop flag is set before an encode
 * test and cleared after it, so a crash mid-test is recorded as incompatible.
 */
package com.velbeno.gifshow.camerasdk.compatibility;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.camerasdk.encoder.MediaCodecAvailabilityChecker;
import com.velbeno.gifshow.camerasdk.CameraSdkTool;

import java.io.IOException;

public class HardwareEncodeTestService extends Service {

    private final TestGate gate ;

    {
        gate = new TestGate();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Process-wide handler. If a crash happens while an encode test is flagged as running, it
        // stores incompatible, reports a failure for lastResolution and clears the flag. Because
        // those preference writes use apply(), they are asynchronous.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable ex) {
                ThrowableExtension.printStackTrace(ex);
                if (CompatibilityConfig.isWaitTestStop()) {
                    CompatibilityConfig.setCompatibility(false);
                    CompatibilityReporter.reportFailure(ex, -1, lastResolution);
                    CompatibilityConfig.setWaitTestStop(false);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // The process is killed whether or not a test was running.
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        });
        // 硬编兼容性测试
        if (HardwareEncodeCompatibilityTool.getCompatibility() == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    startEncodeTest();
                }
            }, 5000);
        } else {
            gate.markEncodeDone();
        }
        // OpenGl Sync Test
        if (HardwareEncodeCompatibilityTool.isOpenGlTestNeeded()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        startOpenGlTest();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }, 3000);
        } else {
            gate.markGlDone();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a plain Binder, so binding gives clients no methods to call.
        return new Binder();
    }

    synchronized void startOpenGlTest() {
        CompatibilityConfig.incrementOpenGlSyncCount();
        OpenGlSyncTest test = new OpenGlSyncTest("opengl-sync-test-thread");
        test.start();
    }


    synchronized void startEncodeTest() {
        // Re-checks the stored result at run time. If the test is skipped, the gate must still be
        // told the encode side is done.
        Boolean compatibility = CompatibilityConfig.getCompatibility();
        if ((compatibility == null || !compatibility) && !isRecentlyTested()) {
            EncodeTestTask task = new Encode720pTest("hardware-encode-720p-test");
            task.start();
        } else {
            gate.markEncodeDone();
        }
    }

    /**
     * 一小时内有没有过测试
     */
    private static boolean isRecentlyTested() {
        // The file is created in onBeforeTest and deleted in onAfterTest, so its presence marks a
        // test that started but did not finish. Example: last modified 30 minutes ago gives
        // 1800000 ms, which is below 3600000, so true. The time > 0 check rejects modification
        // times in the future.
        if (HardwareEncodeCompatibilityTool.getEncodeFile().exists()) {
            long time = System.currentTimeMillis() - HardwareEncodeCompatibilityTool.getEncodeFile().lastModified();
            return ((time > 0) && time < 3600000L);
        }
        return false;
    }

    /**
     * Set by each EncodeTestTask constructor, so the crash handler reports the resolution of the
     * newest encode task created.
     */
    private static int lastResolution;

    private abstract class EncodeTestTask extends TestTask {

        EncodeTestTask(String taskName) {
            super(taskName);
            HardwareEncodeTestService.lastResolution = getResolution();
        }

        @Override
        final void onSuccess(long duration) {
            CompatibilityConfig.setCompatibility(true);
            CompatibilityConfig.setResolution(getResolution());
            // Stores the checker's returned value divided by 100 as the cost for this resolution;
            // for example, 2500 is stored as 25.
            CompatibilityConfig.saveResolutionCost(getResolution(), duration / 100);
            CompatibilityReporter.reportSuccess(duration, getResolution());
        }

        @Override
        final void onFailure(Throwable throwable, long duration) {
            CompatibilityConfig.setCompatibility(false);
            CompatibilityReporter.reportFailure(throwable, duration, getResolution());
        }

        @Override
        final void onTimeout() {
            CompatibilityConfig.setCompatibility(false);
            CompatibilityReporter.reportTimeout(15000L, getResolution());
        }

        @Override
        final void onBeforeTest() {
            try {
                // The returned boolean is not checked, so an existing file is not an error. An
                // IOException is reported as a storage error and the test still proceeds.
                HardwareEncodeCompatibilityTool.getEncodeFile().createNewFile();
            } catch (IOException e) {
                CompatibilityReporter.reportStorageError(e);
            }
            // 标记开始测试
            CompatibilityConfig.setWaitTestStop(true);
        }

        @Override
        final void onAfterTest() {
            // notifiable is false when this task handed off to a lower resolution. In that case
            // the flag and the file are left for the successor task to clear.
            if (notifiable) {
                CompatibilityConfig.setWaitTestStop(false);
                // 删除文件
                HardwareEncodeCompatibilityTool.getEncodeFile().delete();
            }
        }

        abstract int getResolution();
    }

    private final class Encode720pTest extends EncodeTestTask {

        Encode720pTest(String taskName) {
            super(taskName);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        final void runTest() {
            long start = System.currentTimeMillis();
            try {
                // The timedOut check stops a late result from overwriting what onTimeout already
                // stored.
                long result = MediaCodecAvailabilityChecker.check(720, 1280);
                if (!timedOut) {
                    onSuccess(result);
                }
            } catch (MediaCodecAvailabilityChecker.EncodeTooSlowException e) {
                // EncodeTooSlowException hands the test to 540p. The new task starts on its own
                // thread before this one runs onAfterTest.
                new Encode540pTest("hardware-encode-540p-test").start();
                // Clearing notifiable keeps this task from clearing the in-test flag or signalling
                // the gate; only the successor task does that.
                notifiable = false;
            } catch (Throwable throwable) {
                if (!timedOut) {
                    onFailure(throwable, System.currentTimeMillis() - start);
                }
            }
        }

        @Override
        final int getResolution() {
            return 720;
        }
    }

    private final class Encode540pTest extends EncodeTestTask {

        Encode540pTest(String taskName) {
            super(taskName);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        final void runTest() {
            long start = System.currentTimeMillis();
            try {
                // Tests 544×960, but the result is recorded under 540, the value getResolution
                // returns.
                long result = MediaCodecAvailabilityChecker.check(544, 960);
                if (!timedOut) {
                    onSuccess(result);
                }
            } catch (MediaCodecAvailabilityChecker.EncodeTooSlowException e) {
                new Encode360pTest("hardware-encode-360p-test").start();
                notifiable = false;
            } catch (Throwable throwable) {
                if (!timedOut) {
                    onFailure(throwable, System.currentTimeMillis() - start);
                }
            }
        }

        @Override
        final int getResolution() {
            return 540;
        }
    }

    private final class Encode360pTest extends EncodeTestTask {

        Encode360pTest(String taskName) {
            super(taskName);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        final void runTest() {
            long start = System.currentTimeMillis();
            try {
                // This is the lowest step, so every exception, including too-slow, ends in
                // onFailure.
                long duration = MediaCodecAvailabilityChecker.check(368, 640);
                if (!timedOut) {
                    onSuccess(duration);
                }
            } catch (Throwable t) {
                if (!timedOut) {
                    onFailure(t, System.currentTimeMillis() - start);
                }
            }
        }

        @Override
        final int getResolution() {
            return 360;
        }
    }

    private final class OpenGlSyncTest extends TestTask {

        OpenGlSyncTest(String taskName) {
            super(taskName);
        }

        /**
         * Stays null until checkGlSyncAvailability returns.
         */
        private Boolean openGlResult = null;

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        final void runTest() {
            long start = System.currentTimeMillis();
            try {
                openGlResult = CameraSdkTool.checkGlSyncAvailability();
                onSuccess(System.currentTimeMillis() - start);
            } catch (Throwable throwable) {
                if (!timedOut) {
                    System.currentTimeMillis();
                    ThrowableExtension.printStackTrace(throwable);
                }
            }
        }

        @Override
        final void onSuccess(long duration) {
            new StringBuilder("OpenGL Test Success: result = ").append(openGlResult);
            CompatibilityConfig.setOpenGlSyncResult(openGlResult); // 存储OpenGL Sync测试结果
            CompatibilityReporter.getReporter().recordEvent("OpenGLSyncTestResult", openGlResult + "");
        }

        @Override
        final void onFailure(Throwable throwable, long duration) {
            ThrowableExtension.printStackTrace(throwable);
        }

        @Override
        final void onTimeout() {}
    }

    private abstract class TestTask {
        /**
         * timedOut and finished are shared between the worker and the timeout thread, so they are
         * volatile.
         */
        volatile boolean timedOut;
        volatile boolean finished;
        protected boolean started;
        volatile boolean notifiable = true;

        private final Thread workThread;

        /**
         * Sleeps 15 s; the worker interrupts it on completion, and finished then skips the timeout
         * path. Otherwise it marks timedOut, runs onTimeout, waits 5 s and signals the gate, which
         * may exit the process while the worker is still stuck.
         */
        final Thread timeOutThread = new Thread("time-out-thread") {
            @Override
            public final void run() {
                try {
                    sleep(15000L);
                } catch (InterruptedException e) {
                    // 不做操作
                }
                if (!finished) {
                    timedOut = true;
                    onTimeout();
                    try {
                        sleep(5000);
                    } catch (InterruptedException e) {
                        // 不做操作
                    }
                    if (notifiable) {
                        gate.onTestFinished(TestTask.this);
                    }
                }
            }
        };

        TestTask(String taskName) {
            workThread = new Thread(taskName) {
                @TargetApi(18)
                @Override
                public final void run() {
                    onBeforeTest();
                    runTest();
                    onAfterTest();
                    // 已完成
                    finished = true;
                    // Wakes the timeout thread early. finished is already true, so that thread
                    // takes no action.
                    timeOutThread.interrupt();
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // For encode tasks, the gate is signalled only if the encode file is gone,
                    // meaning onAfterTest deleted it. Other tasks always signal, subject to
                    // notifiable.
                    if (!(TestTask.this instanceof EncodeTestTask) || !isRecentlyTested()) {
                        if (notifiable) {
                            gate.onTestFinished(TestTask.this);
                        }
                    }
                }
            };
        }

        /**
         * The started guard makes repeated start() calls no-ops. Below API 18 the task fails at
         * once and signals the gate without starting any thread.
         */
        synchronized final void start() {
            if (!started) {
                started = true;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    onFailure(
                            new UnsupportedOperationException("System version too low"), 0);
                    gate.onTestFinished(this);
                } else {
                    timeOutThread.start();
                    workThread.start();
                }
            }
        }

        void onBeforeTest() {}

        void onAfterTest() {}

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        abstract void runTest();

        abstract void onSuccess(long duration);

        abstract void onFailure(Throwable throwable, long duration);

        abstract void onTimeout();
    }

    /**
     * Tracks whether the encode and GL sides have finished. The service ends only when both have.
     */
    private final class TestGate {
        private boolean encodeDone = false;
        private boolean glDone = false;

        private void tryFinish() {
            if (encodeDone && glDone) {
                // Stopping the service alone is not enough: the process is also killed, and exits
                // with code 0 if it is still running.
                stopSelf();
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }

        synchronized final void markEncodeDone() {
            encodeDone = true;
            tryFinish();
        }

        synchronized final void markGlDone() {
            glDone = true;
            tryFinish();
        }

        /**
         * An encode task of any resolution marks the encode side done, and an OpenGlSyncTest marks
         * the GL side done.
         */
        synchronized final void onTestFinished(TestTask task) {
            if (task instanceof EncodeTestTask) {
                markEncodeDone();
            }
            if (task instanceof  OpenGlSyncTest) {
                markGlDone();
            }
        }
    }
}
