/*
 * After the dex is loaded, runs the parent's handling first and then has the music plugin start
 * its engine.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.plugin.PluginProvider;

public class BaiduMusicInitModule extends DexInitModule {
  @Override
  public final void onDexLoaded() {
    super.onDexLoaded();
    PluginProvider.getBaiduMusicPlugin().initBaiduMusicEngine();
  }
}
