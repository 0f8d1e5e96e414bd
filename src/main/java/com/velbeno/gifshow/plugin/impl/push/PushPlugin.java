/*
 * Push plugin contract: per-vendor setup for Huawei, Oppo and Xiaomi, a Huawei disconnect,
 * registering all channels, and an API push request with an int reason.
 */
package com.velbeno.gifshow.plugin.impl.push;

import com.velbeno.gifshow.plugin.impl.PluginBase;

public interface PushPlugin extends PluginBase {
    void disconnectHuaweiPush();

    void initHuaweiPush();

    void initOppoPush();

    void initXiaomiPush();

    void registerAllPush();

    void requestApiPush(int reason);
}
