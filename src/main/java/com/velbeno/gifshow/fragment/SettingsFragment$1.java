/*
 * Long-press handler for the settings action bar that shows the map plugin's current location in a
 * toast. A null location is reported as the literal text "location (0, 0)"; otherwise the latitude
 * and longitude strings fill the same pattern.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.plugin.impl.map.MapLocation;
import com.velbeno.gifshow.util.ToastUtil;

final class SettingsFragment$1 implements View.OnLongClickListener {
    final SettingsFragment fragment;

    SettingsFragment$1(SettingsFragment settingsfragment) {
        fragment = settingsfragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        MapLocation locationinfo = PluginProvider.getMapPlugin().getLocation();
        if (locationinfo == null)
        {
            ToastUtil.info("location (0, 0)");
        } else
        {
            ToastUtil.info((new StringBuilder("location (")).append(locationinfo.getLatitudeString()).append(", ").append(locationinfo.getLongitudeString()).append(")").toString());
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
