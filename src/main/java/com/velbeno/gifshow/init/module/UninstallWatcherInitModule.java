/*
 * On app creation, queues a runOnMainThreadDelayed task that starts AppUninstallWatcher only in
 * the process named by the literal.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.AppUninstallWatcher;
import com.velbeno.utility.util.NetworkUtil2;

public class UninstallWatcherInitModule extends InitModule {
  @Override
  public final void onAppCreate(App app) {
    runOnMainThreadDelayed(new Runnable() {
      public void run() {
        // Calling equals on the literal makes a null process name give false rather than throw.
        if ("com.kwai.mercury".equals(NetworkUtil2.getProcessName(App.getInstance()))) {
          AppUninstallWatcher.startWatching(App.getInstance());
        }
      }
    });
  }
}
