/*
 * Handles a tap on the upload reminder's action for the home screen helper. It dismisses the tip
 * window, logs the click, and then starts the camera plugin.
 */
package com.velbeno.gifshow.util;

import android.view.View;

import com.velbeno.gifshow.homepage.HomeStatLogger;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.utility.AppUtils;

/**
 * The upload reminder's button: closes the reminder and opens the camera to record.
 */
public final class UploadRemindActionListener implements View.OnClickListener {
    private final HomeLaunchHelper host;

    public UploadRemindActionListener(HomeLaunchHelper host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AppUtils.dismissPopup(host.tipWindow);
        HomeStatLogger.logClickEvent("first_upload_remind_click");
        // The camera is skipped when the home activity is gone or finishing, but the reminder
        // still closes and the click is still logged.
        if (host.homeActivity != null && !host.homeActivity.isFinishing()) {
            PluginLoader.getPlugin(CameraPlugin.class).startCameraActivity(host.homeActivity, 1, System.currentTimeMillis(), -1);
        }
    }
}
