/*
 * At app creation, makes three Umeng library calls: one only outside the two listed processes, one
 * with the system channel, and one with the stored country's key when the build flag is set.
 */
package com.velbeno.gifshow.init.module;

import com.build.flags.BuildFlags;
import com.umeng.analytics.a_2;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.Country;
import com.velbeno.utility.util.ProcessUtils;

public class UmengInitModule extends InitModule {
  @Override
  public final void onAppCreate(App app) {
    String processName = ProcessUtils.getProcessName(app);
    // A null process name skips only the process-gated call; the calls after it still run.
    if (processName != null) {
      try {
        if(!processName.equalsIgnoreCase("com.kwai.mercury") && !processName.equalsIgnoreCase("com.kwai.mercury:preview")) {
          com.umeng.analytics.b.a();
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    a_2.b(App.sysChannel);
    if (BuildFlags.umengEnabled) {
      Country country = AppPreferences.getCountry();
      if (country != null) {
        a_2.a(country.getUmengAppKey());
      }
    }
  }
}
