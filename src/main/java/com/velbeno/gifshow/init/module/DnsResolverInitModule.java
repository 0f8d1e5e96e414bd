/*
 * Toggles the HTTP DNS manager's enabled flag: app exit turns it on, and login turns it off and
 * asks for every host in its list to be resolved again.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.httpdns.HttpDnsManager;

public class DnsResolverInitModule extends AppInitTask {

  @Override public final void onAppExit() {
    HttpDnsManager manager = GifshowApplication.getHttpDnsManager();
    manager.enabled = true;
  }

  @Override public final void onLogin() {
    HttpDnsManager manager = GifshowApplication.getHttpDnsManager();
    manager.enabled = false;
    // With an empty host list, only the flag changes.
    for (String h : manager.hosts) {
      manager.resolve(h);
    }
  }
}
