// Stand-in for com.google.android.gms.maps.model.LatLng (play-services-maps, no version served that fits
// play-services 15), with the field names the code reads: a = latitude, b = longitude.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double a;
    public final double b;

    public LatLng(double latitude, double longitude) {
        this.a = latitude;
        this.b = longitude;
    }
}
