/*
 * On each foreground with a network connection, requests network time through SntpClient on its
 * executor. It then stores the gap between that time and the local clock in
 * GifshowApplication.firstLaunchTime.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.util.SntpClient;
import com.velbeno.utility.utils.NetworkUtil;

public class SntpInitModule extends AppInitTask {
    @Override
    public final void onForeground() {
        super.onForeground();
        if (NetworkUtil.isNetworkConnected(GifshowApplication.getInstance())) {
            final SntpClient sntpClient = new SntpClient();
            SntpClient.Callback callback = new SntpClient.Callback() {
                @Override
                public final void onTime(long ntpTime) {
                    // This stores an offset, not a timestamp: a server time of 1000500 against a
                    // local 1000000 stores 500, meaning the local clock is 500 ms behind.
                    GifshowApplication.firstLaunchTime = ntpTime - System.currentTimeMillis();
                }
            };
            SntpClient.executor.execute(() -> sntpClient.requestTime(callback));
        }
    }
}
