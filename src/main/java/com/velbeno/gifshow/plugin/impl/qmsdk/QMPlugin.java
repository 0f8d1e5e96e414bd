/*
 * Plugin contract that starts the QMSDK and is told when an Activity starts or hides.
 */
package com.velbeno.gifshow.plugin.impl.qmsdk;

import android.app.Activity;

import com.velbeno.gifshow.plugin.impl.PluginBase;

public interface QMPlugin extends PluginBase {
    void appHidden(Activity activity);

    void appStart(Activity activity);

    void initQMSDK();
}
