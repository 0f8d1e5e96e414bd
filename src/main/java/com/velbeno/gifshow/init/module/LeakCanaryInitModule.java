/*
 * During application creation, sets a static RefWatcher to the disabled watcher; getRefWatcher
 * returns null if called before that.
 */
package com.velbeno.gifshow.init.module;

import com.squareup.leakcanary.RefWatcher;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;

public class LeakCanaryInitModule extends AppInitTask {

    private static RefWatcher refWatcher;

    @Override
    public final void onAppCreate(GifshowApplication application) {
        refWatcher = RefWatcher.DISABLED;
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }
}
