/*
 * Runs a one-time check of hardware video encoding in its own service process and records the
 * outcome in CompatibilityFlags. If no stored result exists, onCreate waits 5 s and then calls
 * startTesting. That method creates a marker file and starts a 720 test, which falls back to a 480
 * test when encoding is too slow. Each test runs on a worker thread raced by a 20 s timeout
 * thread, and they share volatile flags. The marker is deleted only after a test thread finishes,
 * so it survives a run whose process was killed, and an existing marker makes the next run stop
 * without testing. Every ending path kills the process.
 */
package com.velbeno.gifshow.camera.compatibility;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.camera.CameraAnalytics;
import com.velbeno.utility.Log;

import java.io.IOException;

public class HardwareEncodeTestService extends Service {
    /**
     * Static guard, so startTesting runs its body at most once per process, even if the service is
     * created again and a second delayed runnable fires.
     */
    private static boolean testStarted = false;
    /**
     * Written by each EncodeTestBase constructor and read by the crash handler, so a crash after
     * fallback is reported against 480 rather than 720.
     */
    private static int currentResolution;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.info("RecorderCompatibility", "service onCreate");

        // Replaces the default handler for every thread in the process. When CompatibilityFlags
        // reports testing, it clears that flag and reports the crash with cost -1. It then pauses
        // 500 ms, so the report has that long to complete before the process is killed.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public final void uncaughtException(Thread t, Throwable e) {
                ThrowableExtension.printStackTrace(e);
                if (CompatibilityFlags.isTesting()) {
                    CompatibilityFlags.setTesting(false);
                    CompatibilityReporter.reportFailure(e, -1, currentResolution);
                    CompatibilityFlags.setRunning(false);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        ThrowableExtension.printStackTrace(e1);
                    }
                }
                Process.killProcess(Process.myPid());
                // Exit code 1 marks the crash path, while stopService exits with 0.
                System.exit(1);
            }
        });

        // A Handler built in onCreate posts to the main looper, so startTesting runs on the main
        // thread 5000 ms later; with a stored result the process ends at once.
        if (HardwareEncodeCompatibilityTool.getTestResult() == null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public final void run() {
                    startTesting();
                }
            }, 5000);
        } else {
            stopService();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    /**
     * Stops without testing if a result already exists or the marker file is present. A failure to
     * create the marker is only logged, and the 720 test still starts.
     */
    final synchronized void startTesting() {
        if (testStarted) {
            return;
        }

        testStarted = true;

        Boolean result = CompatibilityFlags.getResult();
        if (result != null) {
            stopService();
            return;
        }

        if (HardwareEncodeCompatibilityTool.getTestFile().exists()) {
            Log.info("RecorderCompatibility", "compatibility testing return");
            stopService();
        } else {
            try {
                //noinspection ResultOfMethodCallIgnored
                HardwareEncodeCompatibilityTool.getTestFile().createNewFile();
            } catch (IOException e) {
                Log.error("RecorderCompatibility", "onStorageError", e);
                CameraAnalytics.logger.logEvent("hardware_storage_error", e, "version", 3);
            }

            new Encode720Test().start();
        }
    }

    /**
     * Ends the whole process, not just the service, so nothing after a call to it runs; it is
     * called from the main, test and timeout threads.
     */
    private void stopService() {
        Log.info("RecorderCompatibility", "stopSelf");
        stopSelf();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private final class Encode720Test extends EncodeTestBase {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)

        @Override
        final void runTest() {
            long start = System.currentTimeMillis();
            try {
                final EncodeDecodeTest test = new EncodeDecodeTest();
                // 960x720 at 2,000,000 bps; the marker file's path is also passed to the encoder.
                test.prepare(960, 720, 2000000, HardwareEncodeCompatibilityTool.getTestFile().getAbsolutePath());
                test.run();
                // cancelled is set by the timeout thread, so a result that arrives after 20 s is
                // not recorded.
                if (!cancelled) {
                    onSuccess(System.currentTimeMillis() - start);
                }
            } catch (EncodeDecodeTest.EncodeTooSlowException e) {
                Log.error("RecorderCompatibility", "", e);

                // Clearing shouldStopService keeps this test thread and its timer from killing the
                // process while the 480 test runs.
                new Encode480Test().start();
                shouldStopService = false;
            } catch (Throwable e) {
                Log.error("RecorderCompatibility", "", e);
                if (!cancelled) {
                    onFailure(e, System.currentTimeMillis() - start);
                }
            }
        }

        @Override
        final int getResolution() {
            return 720;
        }
    }

    private final class Encode480Test extends EncodeTestBase {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)

        @Override
        final void runTest() {
            long start = System.currentTimeMillis();
            try {
                final EncodeDecodeTest test = new EncodeDecodeTest();
                // Half the 720 bitrate, at 640x480; no further fallback exists.
                test.prepare(640, 480, 1000000, HardwareEncodeCompatibilityTool.getTestFile().getAbsolutePath());
                test.run();
                if (!cancelled) {
                    onSuccess(System.currentTimeMillis() - start);
                }
            } catch (Throwable e) {
                Log.error("RecorderCompatibility", "", e);
                if (!cancelled) {
                    onFailure(e, System.currentTimeMillis() - start);
                }
            }
        }

        @Override
        final int getResolution() {
            return 480;
        }
    }

    private abstract class EncodeTestBase {
        /**
         * Set true by the test thread once runTest returns; the timeout thread acts only while it
         * is still false. All three flags cross threads, hence volatile.
         */
        volatile boolean timedOut = false;
        volatile boolean cancelled = false;
        volatile boolean shouldStopService = true;

        private boolean started;
        /**
         * An interrupt from the test thread wakes this early, and it then finds timedOut true and
         * does nothing. Otherwise it cancels the test, clears testing, logs a timeout event and
         * stops the service unless fallback cleared shouldStopService.
         */
        final Thread timeoutThread = new Thread("TestCompatibility") {
            @Override
            public final void run() {
                try {
                    sleep(20000);
                } catch (InterruptedException ignored) {
                }
                if (!timedOut) {
                    cancelled = true;
                    CompatibilityFlags.setTesting(false);
                    int resolution = getResolution();
                    Log.info("RecorderCompatibility", resolution + " timeout " + 20000);
                    CameraAnalytics.logger.logEvent("ks://error", "hardware_encode_compatibility_timeout", "timeout", (long) 20000, "version", 13, "resolution", resolution);
                    if (shouldStopService) {
                        stopService();
                    }
                }
            }
        };

        private final Thread testThread = new Thread("CompatibilityTestThread") {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public final void run() {
                CompatibilityFlags.setRunning(true);
                runTest();
                // Set before the interrupt, so the woken timer sees the test as done.
                timedOut = true;
                timeoutThread.interrupt();
                CompatibilityFlags.setRunning(false);

                //noinspection ResultOfMethodCallIgnored
                HardwareEncodeCompatibilityTool.getTestFile().delete();

                if (shouldStopService) {
                    stopService();
                }
            }
        };

        EncodeTestBase() {
            // Calls the overridden getResolution during construction; this works because each
            // subclass returns a constant.
            currentResolution = getResolution();
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        abstract void runTest();

        abstract int getResolution();

        /**
         * The started guard stops a second call from starting the threads again, which
         * Thread.start would reject. Below API 18 it reports a failure with cost 0 and ends the
         * process.
         */
        final synchronized void start() {
            if (started) {
                return;
            }

            started = true;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                onFailure(new UnsupportedOperationException("System version too low"), 0);
                stopService();
                return;
            }

            Log.info("RecorderCompatibility", getResolution() + " compatibility testing");
            // The timer starts first, so the whole test run is covered.
            timeoutThread.start();
            testThread.start();
        }

        final void onSuccess(long cost) {
            CompatibilityFlags.setTesting(true);
            CompatibilityFlags.setResolutionResult(getResolution());
            // Integer division: a cost of 7000 ms is stored as 50.
            CompatibilityFlags.recordCost(getResolution(), cost / 140L);
            int resolution = getResolution();
            Log.info("RecorderCompatibility", resolution + " compatibility success cost " + cost);
            CameraAnalytics.logger.logEvent("ks://error", "hardware_encode_compatibility_success", "cost", cost, "version", 13, "resolution", resolution);
        }

        final void onFailure(Throwable throwable, long cost) {
            // Failure clears the testing flag, which onSuccess sets.
            CompatibilityFlags.setTesting(false);
            CompatibilityReporter.reportFailure(throwable, cost, getResolution());
        }
    }
}
