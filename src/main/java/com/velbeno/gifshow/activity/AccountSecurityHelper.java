package com.velbeno.gifshow.activity;

import android.content.SharedPreferences;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.TrustDeviceInfo;
import com.velbeno.gifshow.log.StatLogger;

/**
 * The account security centre's state: whether device verification is on for the logged-in user
 * (1 on, -1 off, 0 not known yet), kept per user, and the events of the centre.
 */
public final class AccountSecurityHelper {
    private static final String PAGE = "ks://account_security";

    private AccountSecurityHelper() {
    }

    /**
     * The centre is there for a logged-in account.
     */
    public static boolean isAccountSecurityEnabled() {
        return GifshowApplication.entityInfo.hasToken();
    }

    public static int getTrustDeviceStatus() {
        return prefs().getInt(key(), 0);
    }

    public static void setTrustDeviceStatus(int status) {
        prefs().edit().putInt(key(), status).apply();
    }

    public static void logEvent(int action, int page) {
        StatLogger.logEvent(PAGE, "device_verify", "action", action, "page", page);
    }

    public static void logEvent(int action, int page, Throwable error) {
        StatLogger.logEventError(PAGE, "device_verify", error, "action", action, "page", page);
    }

    public static void logEvent(int action, String deviceName, TrustDeviceInfo device) {
        StatLogger.logEvent(PAGE, "trust_device", "action", action, "name", deviceName, "device", device == null ? null : device.mId);
    }

    private static SharedPreferences prefs() {
        return GifshowApplication.getPreferences("account_security");
    }

    private static String key() {
        return "trust_device_status_" + GifshowApplication.entityInfo.getId();
    }
}
