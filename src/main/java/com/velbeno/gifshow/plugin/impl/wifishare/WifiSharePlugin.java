/*
 * Wi-Fi share plugin contract: init and finish calls, plus entry points that open the share screen
 * or the share dialog.
 */
package com.velbeno.gifshow.plugin.impl.wifishare;

import android.app.Activity;

import com.velbeno.gifshow.plugin.impl.PluginBase;

public interface WifiSharePlugin extends PluginBase {
    void finish();

    void init();

    void showWifiShareDialog();

    void startWifiShareActivity(Activity activity);
}
