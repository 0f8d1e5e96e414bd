/*
 * Runnable that asks the map component to update the location and then may request storage
 * permission on the home activity. The request is made only while the activity is not finishing,
 * the guidance preference is on and the permission is missing, and a grant is handled by
 * StoragePermissionConsumer.
 */
package com.velbeno.gifshow.util;

import com.billy.cc.core.component.CC;

import io.reactivex.internal.functions.Functions;

final class LocationUpdateTask implements Runnable {
    private final HomeLaunchHelper host;

    @Override
    public final void run() {
        HomeLaunchHelper homeLaunchHelper = this.host;
        // The location update is sent first, whatever the permission state.
        CC.obtainBuilder("googlemap_component").setActionName("updateLocation").build().call();
        if (!homeLaunchHelper.homeActivity.isFinishing() && AppPreferences.shouldShowGeneralPermissionGuidance() && !PermissionUtil.hasPermission(homeLaunchHelper.homeActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Turned off before the request, so later runs skip the guidance even if the user
            // declines; request errors go to the empty consumer.
            AppPreferences.disableGeneralPermissionGuidance();
            PermissionUtil.requestPermissions(homeLaunchHelper.homeActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).subscribe(new StoragePermissionConsumer(homeLaunchHelper), Functions.emptyConsumer());
        }
    }

    LocationUpdateTask(HomeLaunchHelper homeLaunchHelper) {
        this.host = homeLaunchHelper;
    }
}
