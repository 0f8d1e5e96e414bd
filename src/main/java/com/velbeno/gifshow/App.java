package com.velbeno.gifshow;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import com.velbeno.utility.config.AppConfig;

public class App extends GifshowApplication {

    /** The Google Analytics tracker GoogleAnalyticsInitModule builds; null until then. */
    public static Tracker tracker;

    protected void attachBaseContext(Context base) {
        AppConfig.buildType = "release";
        AppConfig.debug = false;
        AppConfig.channel = "google";
        AppConfig.versionCode = 101000;
        AppConfig.versionName = "5.7.4.101000";
        AppConfig.flavor = com.kwai.mercury.BuildConfig.FLAVOR;
        AppConfig.buildFlag = true;
        AppConfig.packageName = "com.kwai.mercury";
        // Set before the super call, so anything the superclass runs during attachment already
        // reads these values.
        super.attachBaseContext(base);
    }

    /** A build for the Play store (the "google" channel), which the store updates, not the app. */
    public static boolean isGooglePlay() {
        return com.velbeno.gifshow.util.EncodeSizeUtils.isSpecialChannel();
    }

    /** Told when a login the caller asked for (CurrentUser.login) succeeds. */
    public interface LoginCallback {
        void onLoginSuccess();
    }
}
