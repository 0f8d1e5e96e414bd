package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.advertisement.AdManager;
import com.velbeno.gifshow.init.InitModule;

public class AdManagerInitModule extends InitModule {
    private static AdManager adManager;

    @Override
    public final void onAppCreate(App app) {
        adManager = new AdManager(app);
    }

    /**
     * Returns null until onAppCreate has created the manager.
     */
    public static AdManager getAdManager() {
        return adManager;
    }
}
