/*
 * Stores a new CurrentUser in GifshowApplication.entityInfo when the application context attaches;
 * other modules, such as the gift store check, read it from there.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.init.AppInitTask;

public class CurrentUserInitModule extends AppInitTask {
  @Override public final void onAttachContext(GifshowApplication app) {

    GifshowApplication.entityInfo = new CurrentUser();
  }
}
