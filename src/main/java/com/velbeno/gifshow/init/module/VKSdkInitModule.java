/*
 * Initializes the VK SDK by reflection when the app is created, passing the App instance, but only
 * when App.isVkSdkEnabled() reports it enabled.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.utility.reflect.ReflectInvoker;

public class VKSdkInitModule extends InitModule {
    @Override
    public final void onAppCreate(App app) {
        if (App.isVkSdkEnabled()) {
            ReflectInvoker.invoke("com.vk.sdk.VKSdk", "initialize", new Object[]{app});
        }
    }
}
