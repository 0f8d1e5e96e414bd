/*
 * Keeps one static wake lock and releases it only if it is held, then drops the reference.
 */
package com.velbeno.plugin.magicemoji.detector;

import android.os.PowerManager;

public final class WakeLockHolder {
    public static PowerManager.WakeLock wakeLock = null;

    public static void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
