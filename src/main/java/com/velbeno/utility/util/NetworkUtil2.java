package com.velbeno.utility.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.velbeno.utility.utils.NetworkUtils;

import java.io.File;
import java.util.Locale;

/**
 * The device helpers of NetworkUtils, which this one takes over, under the names its callers use.
 */
public class NetworkUtil2 extends NetworkUtils {
    public static boolean isAndroidVersionAtLeast(int sdk) {
        return isSdkAtLeast(sdk);
    }

    public static boolean isAtLeastHoneycomb() {
        return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    public static String getCurrentProcessName(Context context) {
        return getProcessName(context);
    }

    public static boolean isChineseLocale(Locale locale) {
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public static int getCpuCores() {
        return getCpuCoreCount();
    }

    /**
     * The highest CPU clock in GHz.
     */
    public static double getCpuFrequency() {
        return getCpuMaxFrequency() / 1000000.0;
    }

    public static long getFreeMemory(Context context) {
        return getAvailableMemory(context);
    }

    public static long getTotalSpace(File dir) {
        return dir == null ? 0 : dir.getTotalSpace();
    }

    public static long getFreeSpace(File dir) {
        return dir == null ? 0 : dir.getFreeSpace();
    }

    /**
     * True at the first call after install or update: the version seen last is kept in the
     * preferences.
     */
    public static boolean isFirstLaunch(Context context) {
        long version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("launch", Context.MODE_PRIVATE);
        if (prefs.getLong("last_version", -1) == version) {
            return false;
        }
        prefs.edit().putLong("last_version", version).apply();
        return true;
    }
}
