package com.velbeno.gifshow.homepage;

import com.tbruyelle.rxpermissions2.Permission;

final class LocationPermissionConsumer implements io.reactivex.functions.Consumer {
    final NearbyHomeFragment owner;

    @Override
    public final void accept(Object obj) {
        Permission permission = (Permission) obj;
        // When permission.granted is true, a location update is requested and pendingRefresh is set, so
        // the next LocationUpdateEvent reloads. Otherwise nothing happens.
        if (permission.granted) {
            com.billy.cc.core.component.CC.obtainBuilder("googlemap_component").setActionName("updateLocation").build().call();
            this.owner.pendingRefresh = true;
            this.owner.refreshLayout.setRefreshing(true);
        }
    }

    LocationPermissionConsumer(NearbyHomeFragment nearbyHomeFragment) {
        this.owner = nearbyHomeFragment;
    }
}
