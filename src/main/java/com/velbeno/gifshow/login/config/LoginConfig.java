package com.velbeno.gifshow.login.config;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.PermissionUtil;

/**
 * What the login screens may skip on this device.
 */
public final class LoginConfig {
    /** The account permission the more-options screen lists accounts with is asked only once: none is needed when it is held. */
    public static boolean canSkipPermissionRequest() {
        return PermissionUtil.hasPermission(GifshowApplication.getAppContext(), "android.permission.GET_ACCOUNTS");
    }
}
