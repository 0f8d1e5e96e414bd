package com.velbeno.plugin.util;

import com.billy.cc.core.component.CC;
import com.velbeno.gifshow.plugin.impl.map.MapLocation;
import com.velbeno.gifshow.plugin.impl.map.MapPlugin;

/**
 * The map plugin PluginProvider loads by name: each call goes to the Google map component
 * ("googlemap_component") under the action of the same name, as the app's other location calls do.
 */
public class GoogleMapPluginImpl implements MapPlugin {
  private static final String COMPONENT = "googlemap_component";

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public void cancelUpdatingLocation() {
    CC.obtainBuilder(COMPONENT).setActionName("cancelUpdatingLocation").build().call();
  }

  @Override
  public MapLocation getLocation() {
    return (MapLocation) CC.obtainBuilder(COMPONENT).setActionName("getLocation").build().call().getDataItem("getLocationResult");
  }

  @Override
  public void initInMainThread() {
    CC.obtainBuilder(COMPONENT).setActionName("initInMainThread").build().call();
  }

  @Override
  public MapLocation newMapLocation(double latitude, double longitude, String address) {
    return (MapLocation) CC.obtainBuilder(COMPONENT).setActionName("newMapLocation").addParam("paramsLatitude", latitude)
        .addParam("paramsLongitude", longitude).addParam("paramsAddress", address).build().call().getDataItem("getLocationResult");
  }

  @Override
  public void updateLocation() {
    CC.obtainBuilder(COMPONENT).setActionName("updateLocation").build().call();
  }
}
