/*
 * Holds the background task that FragmentWatcher submits. The task runs a StartupTask on its own
 * thread and then posts the current user to the default EventBus.
 */
package com.velbeno.gifshow.settings;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.module.HotStartConfigInitModule.StartupTask;

public final class SettingsBootstrap {

    static final class BootstrapTask implements Runnable {
        @Override
        public final void run() {
            new StartupTask().run();
            // The post comes after run() returns, so subscribers see the user only after the task
            // is done.
            org.greenrobot.eventbus.EventBus.getDefault().post(GifshowApplication.entityInfo);
        }
    }
}
