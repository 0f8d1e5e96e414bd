// Stand-in for com.google.android.gms.location.places.g, the scrambled name of play-services-places'
// PlaceLikelihood (not served): a() = getPlace.
package com.google.android.gms.location.places;

public interface g {
    Place a();
}
