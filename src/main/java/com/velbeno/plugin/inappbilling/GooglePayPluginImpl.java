/*
 * Plugin entry point that opens InAppBillingActivity from the caller's activity and always reports
 * itself as available, without checking the device or the billing service.
 */
package com.velbeno.plugin.inappbilling;

import android.app.Activity;

import com.velbeno.gifshow.plugin.impl.googlepay.GooglePayPlugin;

public class GooglePayPluginImpl implements GooglePayPlugin {

    @Override
    public void startInAppBillingActivity(Activity activity) {
        InAppBillingActivity.launch(activity);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
