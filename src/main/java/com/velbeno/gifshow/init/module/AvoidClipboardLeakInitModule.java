/*
 * At start-up, calls the static getInstance of a platform clipboard UI class by reflection,
 * passing the application as its argument.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.utility.reflect.ReflectInvoker;

public class AvoidClipboardLeakInitModule extends InitModule {

  @Override
  public final void onAppCreate(App app) {
    ReflectInvoker.invokeStatic("android.sec.clipboard.ClipboardUIManager",
            "getInstance",
            new Object[]{app});
  }
}
