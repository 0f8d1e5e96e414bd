/*
 * On app creation, passes runOnMainThreadDelayed a task that builds a QY265 and gives it the App
 * instance.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.media.QY265;

public class QY265InitModule extends InitModule {
  @Override
  public final void onAppCreate(App app) {
    runOnMainThreadDelayed(new Runnable() {
      public void run() {
        new QY265().setAppContext(App.getInstance());
      }
    });
  }
}
