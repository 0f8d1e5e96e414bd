package com.velbeno.gifshow.magicemoji;

/**
 * A filter whose strength (0 to 1) the user can set.
 */
public interface FilterIntensityAdjustable {
    void setFilterIntensity(float intensity);
}
