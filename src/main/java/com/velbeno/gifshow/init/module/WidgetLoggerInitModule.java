/*
 * When the context attaches, it installs a static AutoSizeConfig error listener that forwards each
 * error to Bugly.postCatchedException.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.widget.AutoSizeConfig;

public class WidgetLoggerInitModule extends AppInitTask {
  @Override
  public final void onAttachContext(GifshowApplication app) {
    super.onAttachContext(app);
    // Assigning the static field replaces any listener set earlier.
    AutoSizeConfig.errorListener = new AutoSizeConfig.ErrorListener() {
      @Override
      public final void onError(Throwable error) {
        Bugly.postCatchedException(error);
      }
    };
  }
}
