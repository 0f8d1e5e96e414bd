/*
 * On home creation and on logout, initializes the live plugin's gift store on a background thread
 * when isSetupIncomplete() holds and the current user has a token.
 */
package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;

public class GiftStoreInitModule extends AppInitTask {
  /**
   * GifshowApplication.entityInfo must already be set, since hasToken is called on it directly;
   * without a token, nothing happens.
   */
  static void initGifStore() {
    if (GifshowApplication.entityInfo.hasToken()) {
      PluginLoader.getPlugin(LivePlugin.class).initGifStore();
    }
  }

  @Override public final void onHomeCreate(NewHomeActivity act, Bundle saved) {
    super.onHomeCreate(act, saved);
    runInBackground(new Runnable() {
      @Override public void run() {
        if (isSetupIncomplete()) {
          initGifStore();
        }
      }
    });
  }

  @Override public final void onLogout() {
    super.onLogout();
    runInBackground(new Runnable() {
      @Override public void run() {
        if (isSetupIncomplete()) {
          initGifStore();
        }
      }
    });
  }
}
