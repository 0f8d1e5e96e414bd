/*
 * Holds the host-supplied ReporterHost in a static field and offers helpers that log each
 * compatibility-test outcome and forward it to that host. The field is null until setReporter
 * runs. Every report helper and every CompatibilityConfig access dereferences it, so setReporter
 * must come first. Each report carries version 13 and the resolution that was tested.
 */
package com.velbeno.gifshow.camerasdk.compatibility;

import android.content.Context;

import com.velbeno.utility.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public final class CompatibilityReporter {


    /**
     * Implemented by the embedding app. It supplies the Context used for preferences, the storage
     * directory for encode.mp4, and the event and error sinks.
     */
    public interface ReporterHost {

        ExecutorService getExecutor();

        void recordEvent(String group, String event);

        void reportEvent(String group,
                         String operation,
                         Object... params);

        void reportError(String operation, Throwable throwable, Object... params);

        /**
         * HardwareEncodeCompatibilityTool.getEncodeFile places encode.mp4 in this directory.
         */
        File getStorageDir();

        Context getContext();
    }

    public static void setReporter(ReporterHost host) {
        CompatibilityReporter.reporter = host;
    }

    public static ReporterHost getReporter() {
        return reporter;
    }

    static void reportSuccess(long cost, int resolution) {
        Log.a("RecorderCompatibility", resolution + " compatibility success cost " + cost);
        reporter.reportEvent("ks://error", "hardware_encode_compatibility_success",
                "cost", cost,
                "version", 13,
                "resolution", resolution);
    }

    static void reportFailure(Throwable e, long cost, int resolution) {
        Log.d("RecorderCompatibility", resolution + " onFailed", e);
        // The HardwareEncodeTestService crash handler calls this with cost -1, since no duration
        // is known there.
        reporter.reportError("hardware_encode_compatibility_error", e,
                "cost", cost,
                "version", 13,
                "resolution", resolution);
    }

    static void reportTimeout(long cost, int resolution) {
        Log.a("RecorderCompatibility", resolution + " timeout 15000");
        // The sent timeout is the fixed 15000 ms of TestTask's timer.
        reporter.reportEvent("ks://error", "hardware_encode_compatibility_timeout",
                "timeout", 15000L,
                "version", 13,
                "resolution", resolution);
    }

    static void reportStorageError(IOException e) {
        Log.d("RecorderCompatibility", "onStorageError", e);
        reporter.reportError("hardware_storage_error", e, "version", 13);
    }

    private static ReporterHost reporter = null;
}
