/*
 * Sets up Xiaomi push by reflection after app creation, deferring the work through
 * runOnMainThreadDelayed. The deferred task acts only in the process named com.kwai.mercury and
 * only when the preference enables Xiaomi push. It then disables the push file log, registers the
 * client and checks the manifest, in that order.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.reflect.ReflectInvoker;
import com.velbeno.utility.util.NetworkUtil2;

public class XiaomiPushInitModule extends InitModule {
    @Override
    public final void onAppCreate(App app) {
        runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Both conditions are read when the task runs, not at app creation, so a
                // preference change made before the delay ends still counts.
                if ("com.kwai.mercury".equals(NetworkUtil2.getCurrentProcessName(App.getInstance())) && AppPreferences.isEnableXiaomiPush()) {
                    ReflectInvoker.invoke("com.xiaomi.mipush.sdk.Logger", "disablePushFileLog", new Object[]{App.getInstance()});
                    ReflectInvoker.invoke("com.xiaomi.mipush.sdk.MiPushClient", "registerPush", new Object[]{App.getInstance(), "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY"});
                    ReflectInvoker.invoke("com.xiaomi.mipush.sdk.MiPushClient", "checkManifest", new Object[]{App.getInstance()});
                }
            }
        });
    }
}
