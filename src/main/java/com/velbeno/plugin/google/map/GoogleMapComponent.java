package com.velbeno.plugin.google.map;

import com.billy.cc.core.component.a;
import com.billy.cc.core.component.c;
import com.billy.cc.core.component.j;
import com.velbeno.plugin.google.map.location.LocationProvider;

import java.util.Map;

public final class GoogleMapComponent implements j {
    @Override
    public final String a() {
        return "googlemap_component";
    }

    @Override
    public final boolean a(a cc) {
        long longitude;

        // An unknown action name matches no case and sends no reply.
        switch (cc.k) {
            case "initInMainThread":
                LocationHelper.init();
                a.a(cc.t, c.a((Map) null));
                break;
            case "cancelUpdatingLocation":
                LocationProvider.stop();
                LocationHelper.stopUpdates();
                a.a(cc.t, c.a((Map) null));
                break;
            case "updateLocation":
                LocationHelper.refresh();
                a.a(cc.t, c.a((Map) null));
                break;
            case "getLocation":
                a.a(cc.t, c.a("getLocationResult", LocationHelper.getLastLocation()));
                break;
            case "newMapLocation":
                // Coordinates are read as Integers and default to 0, so a missing parameter yields
                // 0.
                long latitude = cc.a("paramsLatitude", Integer.valueOf(0)).intValue();
                longitude = cc.a("paramsLongitude", Integer.valueOf(0)).intValue();
                String address = cc.a("paramsAddress", "");
                GoogleMapLocation location = new GoogleMapLocation(latitude, longitude, address);
                a.a(cc.t, c.a("getLocationResult", location));
                break;
        }
        // Returns false for every action, handled or not.
        return false;
    }
}
