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
        long longitude;

        // An unknown action name matches no case and sends no reply.
        switch (cc.getActionName()) {
            case "initInMainThread":
                LocationHelper.init();
                CC.sendCCResult(cc.getCallId(), CCResult.success((Map) null));
                break;
            case "cancelUpdatingLocation":
                LocationProvider.stop();
                LocationHelper.stopUpdates();
                CC.sendCCResult(cc.getCallId(), CCResult.success((Map) null));
                break;
            case "updateLocation":
                LocationHelper.refresh();
                CC.sendCCResult(cc.getCallId(), CCResult.success((Map) null));
                break;
            case "getLocation":
                CC.sendCCResult(cc.getCallId(), CCResult.success("getLocationResult", LocationHelper.getLastLocation()));
                break;
            case "newMapLocation":
                // Coordinates are read as Integers and default to 0, so a missing parameter yields
                // 0.
                long latitude = cc.getParamItem("paramsLatitude", Integer.valueOf(0)).intValue();
                longitude = cc.getParamItem("paramsLongitude", Integer.valueOf(0)).intValue();
                String address = cc.getParamItem("paramsAddress", "");
                GoogleMapLocation location = new GoogleMapLocation(latitude, longitude, address);
                CC.sendCCResult(cc.getCallId(), CCResult.success("getLocationResult", location));
                break;
        }
        // Returns false for every action, handled or not.
        return false;
    }
}
