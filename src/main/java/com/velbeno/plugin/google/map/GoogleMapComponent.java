/*
 * Exposes the location features as a CC component named "googlemap_component", dispatching on the
 * action name to LocationHelper and LocationProvider and replying through CC.sendCCResult with the
 * call's id. The init, cancel and update actions reply with an empty success, while getLocation
 * and newMapLocation return a GoogleMapLocation under the key "getLocationResult". An unknown
 * action gets no reply, and onCall returns false in every case.
 */
package com.velbeno.plugin.google.map;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.velbeno.plugin.google.map.location.LocationProvider;

import java.util.Map;

public final class GoogleMapComponent implements IComponent {
    @Override
    public final String getName() {
        return "googlemap_component";
    }

    @Override
    public final boolean onCall(CC cc) {
        double longitude;

        switch (cc.getActionName()) {
            case "initInMainThread":
                LocationHelper.init();
                CC.sendCCResult(cc.getCallId(), CCResult.success((Map) null));
                break;
            case "cancelUpdatingLocation":
                // Cancelling stops both sources: the platform LocationManager updater and the Play
                // services client.
                LocationProvider.stop();
                LocationHelper.stopUpdates();
                CC.sendCCResult(cc.getCallId(), CCResult.success((Map) null));
                break;
            case "updateLocation":
                LocationHelper.refresh();
                CC.sendCCResult(cc.getCallId(), CCResult.success((Map) null));
                break;
            case "getLocation":
                // LocationHelper falls back to LocationProvider's fix when its own is null or
                // illegal, so the value sent may still be null.
                CC.sendCCResult(cc.getCallId(), CCResult.success("getLocationResult", LocationHelper.getLastLocation()));
                break;
            case "newMapLocation":
                // Coordinates come as Doubles (AppPreferences.getLastLocation) and default to 0.
                double latitude = cc.getParamItem("paramsLatitude", Double.valueOf(0)).doubleValue();
                longitude = cc.getParamItem("paramsLongitude", Double.valueOf(0)).doubleValue();
                String address = cc.getParamItem("paramsAddress", "");
                // Built from the caller's parameters, not the device fix; with no parameters this
                // yields (0, 0) with an empty address.
                GoogleMapLocation location = new GoogleMapLocation(latitude, longitude, address);
                CC.sendCCResult(cc.getCallId(), CCResult.success("getLocationResult", location));
                break;
        }
        return false;
    }
}
