package com.velbeno.gifshow.util;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;

/**
 * Start-up hooks that other screens trigger: onLogin tells every init module that a user has just
 * signed in.
 */
public final class StartupHelper {
    private StartupHelper() {
    }

    public static void onLogin() {
        if (GifshowApplication.getInitRegistry() == null) {
            return;
        }
        for (AppInitTask module : GifshowApplication.getInitRegistry().modules) {
            module.onLogin();
        }
    }
}
