// Stand-in for com.google.android.gms.maps.model.LatLng (play-services-maps, no version served that fits
// play-services 15), the point of a place.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
