package com.velbeno.plugin.magicemoji.filter.lookup;

/**
 * A colour filter whose strength (0 to 1) can change without rebuilding it.
 */
public interface IntensityFilter {
    void setIntensity(float intensity);
}
