package com.velbeno.plugin.magicemoji.filter.morph.model;

/**
 * A point of a paint stroke as fractions (0 to 1) of the preview's width and height.
 */
public class TouchPoint {
    public float x;
    public float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
