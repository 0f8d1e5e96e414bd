/*
 * Each time the app comes to the foreground, it starts an async Wi-Fi info collection and logs the
 * result as a "wifi_info" custom event.
 */
package com.velbeno.gifshow.init.module;

import com.kuaishou.client.log.info.proto.nano.ClientInfos;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.log.WifiInfoCollector;
import com.velbeno.gifshow.log.device.InfoSource;

public class WifiStateInitModule extends AppInitTask {
  /**
   * A single collector is kept for the module's lifetime and reused on every foreground.
   */
  private WifiInfoCollector collector = new WifiInfoCollector();
  @Override
  public final void onForeground() {
    WifiInfoCollector collector = this.collector;
    InfoSource.Listener listener = new InfoSource.Listener() {
      @Override
      public final void onInfoCollected(Object result) {
        // The unchecked cast throws if the collector reports anything other than a WifiInfoList.
        ClientInfos.WifiInfoList info = (ClientInfos.WifiInfoList) result;
        // Only a WifiInfoList is expected here; a null result logs nothing.
        if (info != null) {
          GifshowApplication.getLogManager().logCustomEvent("wifi_info", info.toString());
        }
      }
    };
    collector.collectAsync(listener);
  }
}
