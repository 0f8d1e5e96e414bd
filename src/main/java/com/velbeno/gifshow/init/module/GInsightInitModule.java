/*
 * Schedules with runOnMainThreadDelayed a reflective call to the static init method of the class
 * named by the string, passing the App instance. The call happens only in the process whose name
 * equals "com.kwai.mercury" and only when AppPreferences.isGinsightEnabled() is true.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.reflect.ReflectInvoker;
import com.velbeno.utility.util.NetworkUtil2;

public class GInsightInitModule extends InitModule {
    @Override
    public final void onAppCreate(App app) {
        runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if ("com.kwai.mercury".equals(NetworkUtil2.getProcessName(App.getInstance())) && AppPreferences.isGinsightEnabled()) {
                    ReflectInvoker.invokeStatic("com.getui.gis.sdk.GInsightManager", "init", App.getInstance());
                }
            }
        });
    }
}
