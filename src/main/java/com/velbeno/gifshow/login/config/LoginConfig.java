package com.velbeno.gifshow.login.config;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.util.PermissionUtil;

/**
 * What the login screens may skip on this device.
 */
public final class LoginConfig {
    /** The account permission the more-options screen lists accounts with is asked only once: none is needed when it is held. */
    public static boolean canSkipPermissionRequest() {
        return PermissionUtil.hasPermission(GifshowApplication.getAppContext(), "android.permission.GET_ACCOUNTS");
    }

    /** Google's account hint picker fills the login forms only where Play services can show it. */
    public static boolean isHintPickerEnabled() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(GifshowApplication.getAppContext()) == ConnectionResult.SUCCESS;
    }

    /** The Google friends authority page after a login needs Play services, as Google's login does. */
    public static boolean isGooglePymkAuthorityEnabled() {
        return isHintPickerEnabled();
    }

    /**
     * Where friends are found after a signup through the given login platform: the platform
     * itself where it is one of the friend sources, else (email, phone) the contacts.
     */
    public static StartupResponse.FriendSource getLoginSource(int platformId) {
        LoginPlatform platform = SharePlatformFactory.createLoginPlatform(platformId, GifshowApplication.getAppContext());
        if (platform != null) {
            for (StartupResponse.FriendSource source : StartupResponse.FriendSource.values()) {
                if (source.name().equalsIgnoreCase(platform.getName())) {
                    return source;
                }
            }
        }
        return StartupResponse.FriendSource.CONTACTS;
    }

    /**
     * The login platform whose friends a friend source names; null for the contacts or a source
     * that no platform of this build serves.
     */
    public static LoginPlatform getLoginPlatform(StartupResponse.FriendSource source) {
        if (source == null || source == StartupResponse.FriendSource.CONTACTS) {
            return null;
        }
        for (int platformId : SharePlatformFactory.getLoginPlatformIds()) {
            LoginPlatform platform = SharePlatformFactory.createLoginPlatform(platformId, GifshowApplication.getAppContext());
            if (platform != null && source.name().equalsIgnoreCase(platform.getName())) {
                return platform;
            }
        }
        return null;
    }
}
