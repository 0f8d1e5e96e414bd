package com.velbeno.gifshow.util;

import android.view.View;

import com.velbeno.gifshow.homepage.HomeStatLogger;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.utility.AppUtils;

/**
 * The new-user window's button: the window is not shown again, and the camera opens to record the
 * first video.
 */
final class RemindConfirmListener implements View.OnClickListener {
    private final HomeLaunchHelper host;

    RemindConfirmListener(HomeLaunchHelper host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AppPreferences.setShowNewUserRemindWindowInHome(false);
        AppUtils.dismissPopup(host.newUserWindow);
        HomeStatLogger.logClickEvent("new_user_remind_window_confirm");
        if (host.homeActivity != null && !host.homeActivity.isFinishing()) {
            PluginLoader.getPlugin(CameraPlugin.class).startCameraActivity(host.homeActivity, 1, System.currentTimeMillis(), -1);
        }
    }
}
