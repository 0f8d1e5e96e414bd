/*
 * Each time the app comes to the foreground, reads the device country code on a background thread
 * and stores it in preferences. A null or empty result keeps the previously stored value. Any
 * exception is only printed.
 */
package com.velbeno.gifshow.init.module;

import android.text.TextUtils;

import com.velbeno.gifshow.follow.CountryCodeDetector;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.util.AppPreferences;

public class RefreshCountryIsoModule extends AppInitTask {
    @Override
    public final void onForeground() {
        super.onForeground();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                refreshCountryIso();
            }
        });
    }

    static void refreshCountryIso() {
        try {
            String countryIso = CountryCodeDetector.getDeviceCountryIso();
            if (!TextUtils.isEmpty(countryIso)) {
                AppPreferences.setCountryIso(countryIso);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
