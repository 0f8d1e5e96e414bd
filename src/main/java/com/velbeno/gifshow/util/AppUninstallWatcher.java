// Stand-in for the app's native uninstall watcher (a forked process of its JNI library that notices
// the app's data folder going and opens the goodbye page). The native library can't be had, so no
// watcher process starts; the call only notes who asked.
package com.velbeno.gifshow.util;

import android.content.Context;
import android.util.Log;

public final class AppUninstallWatcher {
    private AppUninstallWatcher() {
    }

    /** Called after each login and at start, with the signed-in user as the one watched for. */
    public static void startWatching(Context context) {
        Log.i("AppUninstallWatcher", "no native watcher for " + context.getPackageName());
    }
}
