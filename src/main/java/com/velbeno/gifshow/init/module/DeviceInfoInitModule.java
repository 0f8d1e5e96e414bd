/*
 * Fills the application's static device fields from the device id and Build properties when the
 * context attaches.
 */
package com.velbeno.gifshow.init.module;

import android.os.Build;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.utility.utils.NetworkUtils;

public class DeviceInfoInitModule extends AppInitTask {
  @Override public final void onAttachContext(GifshowApplication app) {

    GifshowApplication.deviceModel = NetworkUtils.getDeviceId(app);
    GifshowApplication.deviceId = GifshowApplication.deviceModel;
    // For example, manufacturer "Acme" and model "X1" are stored as "Acme(X1)".
    GifshowApplication.osVersion = Build.MANUFACTURER + "(" + Build.MODEL + ")";
    // Stores the channel prefix followed directly by the Android release string.
    GifshowApplication.imei = GifshowApplication.channelPrefix + Build.VERSION.RELEASE;
  }
}
