/*
 * Mutable holder for one frame's pixels, size, layout, orientation and timestamp; the image starts
 * as an empty array.
 */
package com.velbeno.plugin.magicemoji.mmuAnimoji;

public final class AvatarImageParams {

    public byte[] image;
    public int width;
    public int height;
    public int channels;
    public byte pixelFormat;
    public byte rotation;
    public byte mirror;
    public double timestamp;

    public AvatarImageParams() {
        image = new byte[0];
    }
}
