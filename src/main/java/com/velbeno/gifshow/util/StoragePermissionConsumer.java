/*
 * Callback for the storage permission request made by LocationUpdateTask. It ignores the emitted
 * value and checks the permission again on the host activity; only when it is held does it create
 * the app directories and run the camera recorder SDK's app-create setup.
 */
package com.velbeno.gifshow.util;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.module.AppDirInitModule;
import com.velbeno.gifshow.init.module.CameraRecorderSDKInitModule;

import io.reactivex.functions.Consumer;

final class StoragePermissionConsumer implements Consumer {
    private final HomeLaunchHelper host;

    @Override
    public final void accept(Object granted) {
        if (PermissionUtil.hasPermission(this.host.homeActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            AppDirInitModule.initDirs(GifshowApplication.getInstance());
            new CameraRecorderSDKInitModule().onAppCreate(GifshowApplication.getInstance());
        }
    }

    StoragePermissionConsumer(HomeLaunchHelper homeLaunchHelper) {
        this.host = homeLaunchHelper;
    }
}
