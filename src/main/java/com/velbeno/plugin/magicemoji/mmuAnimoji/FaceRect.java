package com.velbeno.plugin.magicemoji.mmuAnimoji;

/**
 * Rectangular box, with two left, top, right, bottom coordinates Represents a face or other object
 * position.
 */
public final class FaceRect {

    /**
     * Copied as-is into the native left/top/right/bottom arrays.
     */
    public int left;

    public int top;

    public int right;

    public int bottom;

}
