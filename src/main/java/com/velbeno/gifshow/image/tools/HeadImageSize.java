/*
 * Three fixed avatar sizes; getSize gives the one number used as URL size, width and height in
 * ImageRequestFactory.
 */
package com.velbeno.gifshow.image.tools;

public enum HeadImageSize {
    SMALL(60),
    MIDDLE(90),
    BIG(200);

    /**
     * 图片尺寸
     */
    private final int mSize; // just width or height

    HeadImageSize(int size) {
        mSize = size;
    }

    public final int getSize() {
        return mSize;
    }
}
