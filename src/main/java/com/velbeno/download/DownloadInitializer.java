/*
 * Registers a listener for connectivity broadcasts that pauses or resumes every download in
 * DownloadManager, depending on which network type has become active.
 */
package com.velbeno.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the network after start: moving to mobile data pauses all downloads, moving to Wi-Fi
 * resumes them.
 */
public final class DownloadInitializer {
    private DownloadInitializer() {
    }

    public static void init(Context context) {
        // The receiver is registered on the application context, so it lasts for the app's life
        // rather than the life of the context passed in.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // With no active network nothing changes: downloads are neither paused nor
                // resumed.
                if (info == null) {
                    return;
                }
                // Network types other than mobile and Wi-Fi change nothing.
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    DownloadManager.getInstance().pauseAll();
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    DownloadManager.getInstance().resumeAll();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
