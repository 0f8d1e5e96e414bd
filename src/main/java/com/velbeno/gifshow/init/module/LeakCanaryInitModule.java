package com.velbeno.gifshow.init.module;

import com.squareup.leakcanary.a;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;

public class LeakCanaryInitModule extends AppInitTask {

    /**
     * Null until onAppCreate runs.
     */
    private static a refWatcher;

    @Override
    public final void onAppCreate(GifshowApplication application) {
        refWatcher = a.a;
    }

    public static a getRefWatcher() {
        return refWatcher;
    }
}
