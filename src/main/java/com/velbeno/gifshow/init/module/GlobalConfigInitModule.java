/*
 * Points the debug flags at the default log configuration, then initializes them with the
 * application context when it attaches.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.utility.DebugFlags;
import com.velbeno.utility.log.LogConfig;

public class GlobalConfigInitModule extends AppInitTask {

  @Override public final void onAttachContext(GifshowApplication stub) {

    DebugFlags.setLogger(LogConfig.DEFAULT);
    DebugFlags.init(stub.getApplicationContext());
  }
}
