/*
 * Fallback WifiSharePlugin that does nothing: isAvailable returns false, and init, finish and both
 * entry points return without any effect.
 */
package com.velbeno.gifshow.plugin.impl.wifishare;

import android.app.Activity;

public class DefaultWifiSharePlugin implements WifiSharePlugin {
    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void init() {
    }

    @Override
    public void finish() {
    }

    @Override
    public void startWifiShareActivity(Activity activity) {
    }

    @Override
    public void showWifiShareDialog() {
    }
}
