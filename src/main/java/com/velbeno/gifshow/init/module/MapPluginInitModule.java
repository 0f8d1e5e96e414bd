/*
 * At app creation, runs the map plugin's main-thread init and prints any Throwable, so it never
 * propagates out of onAppCreate.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.plugin.PluginProvider;

public class MapPluginInitModule extends InitModule {
  @Override
  public final void onAppCreate(App app) {
    try {
      PluginProvider.getMapPlugin().initInMainThread();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }
}
