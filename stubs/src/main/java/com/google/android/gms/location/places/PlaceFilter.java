// Stand-in for com.google.android.gms.location.places.PlaceFilter (play-services-places, not served):
// which places a detection looks for; the app passes none.
package com.google.android.gms.location.places;

public final class PlaceFilter {
}
