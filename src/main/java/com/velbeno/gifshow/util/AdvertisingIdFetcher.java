/*
 * Fetches the advertising ID on whichever thread runs it, logs it and stores it in
 * AdvertisingUtil's static field. Any exception only prints a stack trace and skips the
 * assignment.
 */
package com.velbeno.gifshow.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.utility.Log;

public final class AdvertisingIdFetcher implements Runnable {

    final Context context;

    public AdvertisingIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            AdvertisingUtil.advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            Log.i("advertisingId", AdvertisingUtil.advertisingId);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
