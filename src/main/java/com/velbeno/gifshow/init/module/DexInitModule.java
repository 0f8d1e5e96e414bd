/*
 * Base class for init modules tied to the secondary dex. Its threading helpers and the lifecycle
 * hooks listed here are redeclared final and only call super, so subclasses cannot change them.
 * Subclasses add their work through onDexLoaded, or through InitModule hooks not sealed here, such
 * as onHomeActivityResume.
 */
package com.velbeno.gifshow.init.module;

import android.content.Context;
import android.os.Bundle;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.HomeActivity;
import com.velbeno.gifshow.init.InitModule;

public abstract class DexInitModule extends InitModule {
    @Override
    public final void runInBackground(Runnable runnable) {
        super.runInBackground(runnable);
    }

    @Override
    public final void runOnMainThreadDelayed(Runnable runnable) {
        super.runOnMainThreadDelayed(runnable);
    }

    @Override
    public final void onAttachContext(Context context) {
        super.onAttachContext(context);
    }

    @Override
    public final void onAppCreate(App app) {
        super.onAppCreate(app);
    }

    @Override
    public final void onHomeActivityCreate(HomeActivity activity, Bundle savedInstanceState) {
        super.onHomeActivityCreate(activity, savedInstanceState);
    }

    @Override
    public final void onHomeActivityStart(HomeActivity activity) {
        super.onHomeActivityStart(activity);
    }

    @Override
    public final void onHomeActivityStop(HomeActivity activity) {
        super.onHomeActivityStop(activity);
    }

    @Override
    public final void onHomeActivityDisplayed() {
        super.onHomeActivityDisplayed();
    }

    @Override
    public final void onHomeActivityLoadFinished() {
        super.onHomeActivityLoadFinished();
    }

    /** Runs once the secondary dex is loaded; modules that need its classes override it. */
    public void onDexLoaded() {
    }
}
