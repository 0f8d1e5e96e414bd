/*
 * Starts one SystemInfoCollector the first time the home activity is created and stops it whenever
 * the home stops. The field is set only once, so a later home creation after a stop does not start
 * it again.
 */
package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.log.SystemInfoCollector;

public class SystemInfoCollectorInitModule extends AppInitTask {
    private SystemInfoCollector systemInfoCollector;

    @Override
    public final void onHomeCreate(NewHomeActivity activity, Bundle bundle) {
        super.onHomeCreate(activity, bundle);

        if (systemInfoCollector == null) {
            systemInfoCollector = new SystemInfoCollector();
            systemInfoCollector.start();
        }
    }

    @Override
    public final void onHomeStop(NewHomeActivity activity) {
        super.onHomeStop(activity);
        if (systemInfoCollector != null) {
            systemInfoCollector.stop();
        }
    }
}
