/*
 * Runs plugin loader initialization during application creation.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.plugin.impl.PluginLoader;

/**
 * Only calls PluginLoader.initialize(); it does not call super.onApplicationCreate.
 */
public class PluginManagerInitModule extends InitModule {
   @Override
   public final void onApplicationCreate(GifshowApplication app) {
      PluginLoader.initialize();
   }
}
