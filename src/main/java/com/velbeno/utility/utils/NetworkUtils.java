/*
 * Answers what the app asks about its platform and process: SDK level checks, which process this
 * is and its importance, installed packages, the maker, a stable device id, screen brightness,
 * memory, internal storage and CPU figures. Many methods are one-line forwards, under other names,
 * to a few workers, and the network ones reuse NetworkUtil's active-network lookup. The device id
 * falls back to an install id kept in the "device_ids" preferences. The CPU and memory readers
 * give 0 when the system file or service can't be read.
 */
package com.velbeno.utility.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * The network helpers of NetworkUtil, which this one takes over, and what the app asks about the
 * device and its own process: SDK level, processes, memory, storage, CPU.
 */
public class NetworkUtils extends NetworkUtil {
    private static final String PREFS = "device_ids";

    public static boolean isSdkAtLeast(int sdk) {
        // SDK_INT is the running device's API level, so isSdkAtLeast(26) is true on Android 8.0
        // and later.
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isAtLeast(int sdk) {
        return isSdkAtLeast(sdk);
    }

    public static boolean isOreoOrAbove() {
        return isSdkAtLeast(Build.VERSION_CODES.O);
    }

    public static boolean isJobSchedulerSupported() {
        return isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean canUseJobScheduler() {
        return isJobSchedulerSupported();
    }

    public static boolean shouldUseJobScheduler() {
        return isJobSchedulerSupported();
    }

    /**
     * True where the log service runs under the job scheduler, so one manager serves the process.
     */
    public static boolean isAvailable() {
        // This takes no argument, so it is a different method from
        // NetworkUtil.isAvailable(Context): it reports the SDK level, not the network.
        return isJobSchedulerSupported();
    }

    public static boolean hasShortcutManager() {
        return isSdkAtLeast(Build.VERSION_CODES.N_MR1);
    }

    public static boolean isUnavailable(Context context) {
        // Built on isNetworkConnected, so a network that is still connecting counts as unavailable
        // here.
        return !isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static String getNetworkName(Context context) {
        return getNetworkTypeName(context);
    }

    public static String getProcessName(Context context) {
        // From API 28 the platform names the current process directly, without asking
        // ActivityManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        // With no process list or no pid match, the package name is returned, which isMainProcess
        // then reads as the main process.
        return context.getPackageName();
    }

    /**
     * The main process carries the package's name; the others add ":name" to it.
     */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // A null name counts as main, so an unreadable name never keeps main-process work from
        // running.
        return name == null || name.equals(context.getPackageName());
    }

    public static boolean isInMainProcess(Context context) {
        return isMainProcess(context);
    }

    /**
     * Post works (encode, upload) run in the main process; the manifest declares no other.
     */
    public static boolean isPostWorkProcess(Context context) {
        return isMainProcess(context);
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                // Only IMPORTANCE_FOREGROUND counts; a process that is merely visible or runs a
                // foreground service reports false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        return isAppForeground(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 fetches only the basic package info; the call is used just to see whether it
            // throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isMiui() {
        // Only MANUFACTURER is compared, ignoring case, so a device is judged by its maker even
        // when its brand differs.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEmui() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getHardwareInfo() {
        return Build.HARDWARE;
    }

    /**
     * The device's id: ANDROID_ID, or an id made once and kept.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A non-empty ANDROID_ID "abc" gives "ANDROID_abc". A null or empty one gives the UUID
        // install id, which has no prefix, so the two kinds can be told apart.
        return id != null && !id.isEmpty() ? "ANDROID_" + id : getInstallId(context);
    }

    /**
     * An id made at the first call after install and kept in the app's preferences.
     */
    public static String getInstallId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        // The first call makes a random UUID and stores it with apply, which writes to disk in the
        // background. Later calls read the same value until the app's data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }

    public static int getScreenBrightness(Context context) {
        // Gives 0 when the setting is missing; otherwise it is the raw setting value, in the 0 to
        // 255 range, not a percentage.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static long getTotalMemory() {
        // A null context makes getMemoryInfo use the initial application, so this needs no
        // context.
        return getMemoryInfo(null).totalMem;
    }

    public static long getTotalMemorySize() {
        return getTotalMemory();
    }

    public static long getAvailableMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public static long getAvailableMemorySize(Context context) {
        return getAvailableMemory(context);
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        Context app = context != null ? context : android.app.AppGlobals.getInitialApplication();
        ActivityManager manager = app == null ? null : (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the MemoryInfo stays as constructed, so totalMem and availMem
        // read 0.
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }

    public static long getTotalInternalStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getAvailableInternalStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getTotalStorageSize() {
        return getTotalInternalStorage();
    }

    public static long getAvailableStorageSize() {
        return getAvailableInternalStorage();
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The highest clock of the CPUs in kHz, from sysfs; 0 where it can't be read.
     */
    public static long getCpuMaxFrequency() {
        long max = 0;
        // Cores are numbered cpu0 to cpuN-1, with N taken from availableProcessors.
        for (int i = 0; i < getCpuCoreCount(); i++) {
            String value = readLine(new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"));
            try {
                // A missing file gives "", which fails to parse and is skipped. Example: cores
                // reading 1804800 and 2419200 give 2419200 kHz, about 2.42 GHz.
                max = Math.max(max, Long.parseLong(value.trim()));
            } catch (NumberFormatException e) {
                // This core has no readable clock.
            }
        }
        return max;
    }

    /**
     * The share of CPU time spent busy since boot, 0 to 1, from /proc/stat; 0 where it can't be read.
     */
    public static double getCpuUsage() {
        String line = readLine(new File("/proc/stat"));
        // Only the first line is read; it must be the aggregate "cpu " line, otherwise the result
        // is 0.
        if (!line.startsWith("cpu ")) {
            return 0;
        }
        // Example: "cpu  100 0 50 850" drops the label and splits into four counters summing to
        // 1000. Index 3 is idle time, 850, so the result is (1000 - 850) / 1000 = 0.15.
        String[] fields = line.substring(4).trim().split("\\s+");
        long total = 0;
        for (String field : fields) {
            total += Long.parseLong(field);
        }
        long idle = fields.length > 3 ? Long.parseLong(fields[3]) : 0;
        return total == 0 ? 0 : (double) (total - idle) / total;
    }

    private static String readLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            // An empty file gives "" rather than null, so callers can call trim and startsWith on
            // the result.
            return line == null ? "" : line;
        } catch (IOException e) {
            return "";
        }
    }
}
