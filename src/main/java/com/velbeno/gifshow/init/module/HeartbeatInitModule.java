/*
 * Manages the home statistics collector: it is created when the context attaches, started from a
 * background thread on each foreground event if an activity is in the foreground, and stopped when
 * the home screen stops.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.log.HomeStat;

public class HeartbeatInitModule extends AppInitTask {
  @Override public final void onAttachContext(GifshowApplication app) {

    GifshowApplication.statsCollector = new HomeStat();
  }

  @Override public final void onForeground() {
    runInBackground(new Runnable() {
      @Override public void run() {
        if (GifshowApplication.isActivityInForeground()) {
          GifshowApplication.statsCollector.start();
        }
      }
    });
  }

  @Override public final void onHomeStop(NewHomeActivity act) {
    // The null check covers a home stop that arrives before onAttachContext has created the
    // collector.
    if (GifshowApplication.statsCollector != null) {
      GifshowApplication.statsCollector.stop();
    }
  }
}
