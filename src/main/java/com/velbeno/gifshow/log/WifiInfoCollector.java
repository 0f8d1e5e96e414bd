/*
 * Collects nearby Wi-Fi access points by running a WifiScanTask on the shared init executor; the
 * task reports to the given listener.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.info.proto.nano.ClientInfos;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.log.device.InfoSource;

public final class WifiInfoCollector implements InfoSource<ClientInfos.WifiInfoList> {
    @Override
    public final void collectAsync(InfoSource.Listener<ClientInfos.WifiInfoList> listener) {
        AppInitTask.executor.execute(new WifiScanTask(this, listener));
    }
}
