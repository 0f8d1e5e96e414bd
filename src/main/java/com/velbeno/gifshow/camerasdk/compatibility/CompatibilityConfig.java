/*
 * Persists hardware-encode and OpenGL sync test results in one SharedPreferences file, which it
 * reaches through the Context of the host set on CompatibilityReporter. Most keys end with
 * CameraSdkTool.getVersion(), so a result stored under one SDK version is not read back under
 * another. A few keys instead carry a fixed 13. The static initializer runs before any getter: it
 * wipes the whole file and the encode marker file whenever the stored schema version is not 13.
 * The wait-stop flags are keyed by process name, so each process keeps its own flag. The reporter
 * host must be set before this class is first touched, because even the initializer reads
 * preferences through it.
 */
package com.velbeno.gifshow.camerasdk.compatibility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.velbeno.gifshow.camerasdk.CameraSdkTool;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import java.util.List;

final class CompatibilityConfig {

    /**
     * Written by markEncodeOccurred; the version suffix scopes the flag to the current SDK
     * version.
     */
    private final static String occurKey = "hardware_encode_occur:" + CameraSdkTool.getVersion();

    private final static String timeoutKey = "hardware_encode_timeout:" + CameraSdkTool.getVersion();

    private final static String crashReportedKey = "hardware_encode_crash_reported:" + CameraSdkTool.getVersion();

    private static final String resolutionKey = "hardware_encode_resolution:" + CameraSdkTool.getVersion();

    /**
     * Holds a Gson-serialized HardwareEncodeDrawCostTime record rather than a primitive.
     */
    private static final String drawCostKey = "hardware_draw_cost_time:" + CameraSdkTool.getVersion();

    private static final String recordFpsKey = "recorde_pfs:" + CameraSdkTool.getVersion();

    static {
        SharedPreferences sp = getPrefs();
        // A fresh file has no "version" entry and yields the default 1. The first run therefore
        // takes the clearing branch and stamps 13.
        int lastVersion = sp.getInt("version", 1);
        if (lastVersion != 13) {
            SharedPreferences.Editor editor = sp.edit();
            // clear() drops every key, including those stored under other SDK versions. commit()
            // writes synchronously, so the new version is on disk before any getter runs.
            editor.clear().putInt("version", 13).commit();
            Log.a("RecorderCompatibility", "version changed clear result");
            // Removing encode.mp4 keeps HardwareEncodeTestService.isRecentlyTested from treating a
            // file left from the old schema as a test started within the hour.
            HardwareEncodeCompatibilityTool.getEncodeFile().delete();
        }
    }


    static Boolean getCompatibility() {
        SharedPreferences sp = getPrefs();
        // getBoolean cannot signal absence, so contains() decides between null (never tested) and
        // a stored true/false.
        if (sp.contains("hardware_encode_compatibility:13")) {
            return sp.getBoolean("hardware_encode_compatibility:13", false);
        }
        return null;
    }

    static void setCompatibility(boolean compatibility) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("hardware_encode_compatibility:13", compatibility).apply();
    }

    static void markEncodeOccurred() {
        getPrefs().edit().putBoolean(occurKey, true).apply();
    }

    static boolean isEncodeCrashReported() {
        return getPrefs().getBoolean(crashReportedKey, false);
    }

    static void markEncodeCrashReported() {
        getPrefs().edit().putBoolean(crashReportedKey, true).apply();
    }

    static int getResolution() {
        return getPrefs().getInt(resolutionKey, 0);
    }

    static void setResolution(int resolution) {
        getPrefs().edit().putInt(resolutionKey, resolution).apply();
    }

    /**
     * These two keys carry a fixed 13 rather than the SDK version. They survive SDK version
     * changes but are still wiped by the schema check.
     */
    private static final String openGlSyncResultKey = "opengl_sync_test_result:13";

    private static final String openGlSyncCountKey = "opengl_sync_test_cnt:13";

    static Boolean getOpenGlSyncResult() {
        SharedPreferences sharedPreferences = getPrefs();
        if (sharedPreferences.contains(openGlSyncResultKey)) {
            return sharedPreferences.getBoolean(openGlSyncResultKey, false);
        }
        return null;
    }

    static int getOpenGlSyncCount() {
        SharedPreferences sharedPreferences = getPrefs();
        return sharedPreferences.getInt(openGlSyncCountKey, 0);
    }

    static void incrementOpenGlSyncCount() {
        SharedPreferences sharedPreferences = getPrefs();
        int value = sharedPreferences.getInt(openGlSyncCountKey, 0);
        // commit() is synchronous. startOpenGlTest increments before launching the test thread, so
        // an attempt that kills the process is still counted toward the retry limit.
        sharedPreferences.edit().putInt(openGlSyncCountKey, value + 1).commit();
    }

    static void setOpenGlSyncResult(boolean syncResult) {
        getPrefs().edit().putBoolean(openGlSyncResultKey, syncResult).commit();
    }

    static boolean isWaitStop() {
        // If getProcessName returns null, Java string concatenation produces a key beginning with
        // "null".
        final String key = getProcessName(CompatibilityReporter.getReporter().getContext()) + CameraSdkTool.getVersion() + "wait_stop";
        return getPrefs().getBoolean(key, false);
    }

    static void setWaitStop(boolean waitStop) {
        final String key = getProcessName(CompatibilityReporter.getReporter().getContext()) + CameraSdkTool.getVersion() + "wait_stop";
        getPrefs().edit().putBoolean(key, waitStop).apply();
    }

    static boolean isWaitTestStop() {
        final String key = getProcessName(CompatibilityReporter.getReporter().getContext()) + CameraSdkTool.getVersion() + "wait_test_stop";
        return getPrefs().getBoolean(key, false);
    }

    static void setWaitTestStop(boolean waitTestStop) {
        final String key = getProcessName(CompatibilityReporter.getReporter().getContext()) + CameraSdkTool.getVersion() + "wait_test_stop";
        getPrefs().edit().putBoolean(key, waitTestStop).apply();
    }

    private static SharedPreferences getPrefs() {
        // MODE_MULTI_PROCESS makes getSharedPreferences re-read the file when another process has
        // changed it. This lets the crash flags written in one process be seen in another.
        return CompatibilityReporter.getReporter().getContext().getSharedPreferences("encode_config", Context.MODE_MULTI_PROCESS);
    }

    private final static String resolutionCostKey = "hardware_encode_resolution_average_cost_time:"
            + CameraSdkTool.getVersion();


    /**
     * Cache filled on the first successful lookup. While it is null or empty, each call queries
     * ActivityManager again.
     */
    private static String processName;

    static void saveResolutionCost(int resolution, long avgCostTime) {
        // Example: with resolution 720 the key is resolutionCostKey + "_720", so each resolution
        // keeps its own average.
        final String key = resolutionCostKey + "_" + resolution;
        getPrefs().edit().putLong(key, avgCostTime).apply();
    }

    static long getResolutionCost(int resolution) {
        return getPrefs().getLong(resolutionCostKey + "_" + resolution, 0);
    }

    /** The stored draw-time record, or an empty one. */
    static HardwareEncodeCompatibilityTool.HardwareEncodeDrawCostTime getDrawCostTime() {
        HardwareEncodeCompatibilityTool.HardwareEncodeDrawCostTime costTime =
                new Gson().fromJson(getPrefs().getString(drawCostKey, ""), HardwareEncodeCompatibilityTool.HardwareEncodeDrawCostTime.class);
        return costTime != null ? costTime : new HardwareEncodeCompatibilityTool.HardwareEncodeDrawCostTime();
    }

    private static final String recordRunKey = "hardware_encode_record_runned:"
            + CameraSdkTool.getVersion();

    /**
     * 获取当前进程名
     */
    private static String getProcessName(Context context) {
        if (!StringUtils.isEmpty((CharSequence) processName)) {
            return processName;
        }
        try {
            // 获得当前进程的ID
            int pid = Process.myPid();
            // 获得ActivityManager
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null == activityManager) return null;
            // 获得当前运行的进程
            List<ActivityManager.RunningAppProcessInfo> processes =
                    activityManager.getRunningAppProcesses();
            if (processes != null) {
                // 遍历进程列表
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // The running-process entry whose pid equals this process's pid supplies the
                    // name.
                    if (process.pid == pid) {
                        processName =  process.processName;
                        return processName;
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Reached when ActivityManager has no matching entry or the lookup threw. The value is not
        // cached, so the next call retries.
        return null;
    }
}
