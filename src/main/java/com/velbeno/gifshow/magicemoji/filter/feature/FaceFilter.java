package com.velbeno.gifshow.magicemoji.filter.feature;

/**
 * A magic face drawn on tracked faces; without a track config it tracks nothing.
 */
public interface FaceFilter {
    Object getTrackConfig();
}
