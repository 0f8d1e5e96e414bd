/*
 * Through runDelayed5s after application creation, builds a NetworkTypeMonitor from the
 * application instance and stores it in the static instance field; until then that field keeps its
 * earlier value.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.utility.NetworkTypeMonitor;

public class NetworkTypeMonitorInitModule extends AppInitTask {
    @Override
    public final void onAppCreate(GifshowApplication gifshowApplication) {
        runDelayed5s(new Runnable() {
            @Override
            public void run() {
                GifshowApplication gifshowApplication = GifshowApplication.getInstance();
                NetworkTypeMonitor.instance = new NetworkTypeMonitor(gifshowApplication);
            }
        });
    }
}
