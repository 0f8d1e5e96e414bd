// Stand-in for com.google.android.gms.location.places.PlaceLikelihood (play-services-places, not
// served): one likely place.
package com.google.android.gms.location.places;

public interface PlaceLikelihood {
    Place getPlace();
}
