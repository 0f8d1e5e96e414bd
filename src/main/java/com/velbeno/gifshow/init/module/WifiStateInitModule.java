package com.velbeno.gifshow.init.module;

import com.kuaishou.log.client.stat.event.nano.StatEvents;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.log.WifiInfoCollector;
import com.velbeno.gifshow.log.device.InfoSource;
import com.velbeno.utility.ThreadPools;

public class WifiStateInitModule extends AppInitTask {
  private WifiInfoCollector collector = new WifiInfoCollector();
  @Override
  public final void onForeground() {
    WifiInfoCollector collector = this.collector;
    InfoSource.Listener listener = new InfoSource.Listener() {
      @Override
      public final void onInfo(Object o) {
        StatEvents.WifiStatEvent info = (StatEvents.WifiStatEvent) o;
        // Only a WifiStatEvent is expected here; a null result logs nothing.
        if (info != null) {
          StatEvents.StatPackage statPackage = new StatEvents.StatPackage();
          statPackage.wifiStatEvent = info;
          GifshowApplication.getLogManager().log(statPackage);
        }
      }
    };
    // A new collect task is submitted on each return to foreground, all sharing the one collector.
    ThreadPools.executor.submit(collector.createCollectTask(listener));
  }
}
