/*
 * Plugin contract with one entry point: opening the roam-city screen from an Activity.
 */
package com.velbeno.gifshow.plugin.impl.roamcity;

import android.app.Activity;

import com.velbeno.gifshow.plugin.impl.PluginBase;

public interface RoamCityPlugin extends PluginBase {
    void startRoamCityActivity(Activity activity);
}
