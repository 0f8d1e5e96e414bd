/*
 * Passes the App to the HTTP DNS plugin's initHttpDns during app creation, on the calling thread
 * with no delay.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.plugin.PluginProvider;

public class HttpDnsPluginInitManager extends InitModule {
    @Override
    public final void onAppCreate(App app) {
        PluginProvider.getHttpDnsPlugin().initHttpDns(app);
    }
}
