/*
 * When the context attaches, it reads this package's version name and code into static fields on
 * GifshowApplication.
 */
package com.velbeno.gifshow.init.module;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.utility.Log;

public class VersionInfoInitModule extends AppInitTask {
  @Override
  public final void onAttachContext(GifshowApplication app) {
    PackageManager pm = app.getPackageManager();
    PackageInfo pi;
    // Any failure, including a missing package, is only logged, and the static version fields keep
    // whatever values they already had.
    try {
      pi = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
      if (pi != null) {
        GifshowApplication.appVersion = pi.versionName;
        GifshowApplication.appVersionCode = pi.versionCode;
      }
    } catch (Throwable tr) {
      Log.d("@", "fail to version", tr);
    }
  }
}
