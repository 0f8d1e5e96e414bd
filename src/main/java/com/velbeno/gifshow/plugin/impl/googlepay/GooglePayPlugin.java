/*
 * Declares one call that opens an in-app billing screen from any Activity.
 */
package com.velbeno.gifshow.plugin.impl.googlepay;

import android.app.Activity;

import com.velbeno.gifshow.plugin.impl.PluginAvailability;

public interface GooglePayPlugin extends PluginAvailability {
    void startInAppBillingActivity(Activity activity);
}
