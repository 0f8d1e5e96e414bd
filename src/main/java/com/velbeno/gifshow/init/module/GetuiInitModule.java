/*
 * Schedules with runOnMainThreadDelayed a reflective start-up of the class named by the string:
 * its static getInstance is called, and initialize is then called on the returned object with the
 * App instance. This happens only in the process whose name matches and only when
 * AppPreferences.isGetuiPushEnabled() is true.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.reflect.ReflectInvoker;
import com.velbeno.utility.util.NetworkUtil2;

public class GetuiInitModule extends InitModule {
    @Override
    public final void onAppCreate(App app) {
        runOnMainThreadDelayed(new Runnable() {

            @Override
            public void run() {
                if ("com.kwai.mercury".equals(NetworkUtil2.getProcessName(App.getInstance())) && AppPreferences.isGetuiPushEnabled()) {
                    ReflectInvoker.invokeMethod(ReflectInvoker.invokeStatic("com.igexin.sdk.PushManager", "getInstance"), "initialize", App.getInstance());
                }
            }
        });
    }
}
