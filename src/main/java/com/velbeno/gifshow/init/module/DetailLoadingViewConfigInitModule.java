/*
 * Five seconds after the application context attaches, loads the loading-view configuration, but
 * only in the process whose name matches GifshowApplication.processName.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.config.LoadingViewConfig;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.utility.utils.NetworkUtils;

public class DetailLoadingViewConfigInitModule extends AppInitTask {
  @Override public final void onAttachContext(GifshowApplication stub) {
    runDelayed5s(new Runnable() {
      @Override public void run() {
        // The process name is compared when the delayed task fires, and a process whose name
        // differs does nothing.
        if (GifshowApplication.processName
            .equals(NetworkUtils.getProcessName(GifshowApplication.getInstance()))) {
          LoadingViewConfig.load();
        }
      }
    });
  }
}
