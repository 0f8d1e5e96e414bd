/*
 * Builds one AdCache from the application at start-up and hands it out through a static getter,
 * which returns null until onAppCreate runs.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.advertisement.AdCache;
import com.velbeno.gifshow.init.InitModule;

public class AdManagerInitModule extends InitModule {
    private static AdCache adManager;

    @Override
    public final void onAppCreate(App app) {
        adManager = new AdCache(app);
    }

    public static AdCache getAdManager() {
        return adManager;
    }
}
