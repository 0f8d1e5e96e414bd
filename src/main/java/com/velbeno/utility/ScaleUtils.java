package com.velbeno.utility;

import android.graphics.Rect;

/**
 * Fitting a picture into a box.
 */
public final class ScaleUtils {

    private ScaleUtils() {}

    /**
     * The largest rect of the source's aspect that fits the box, centred in it; the whole box when
     * the source has no size.
     */
    public static Rect fitCenter(long srcWidth, long srcHeight, int boxWidth, int boxHeight) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return new Rect(0, 0, boxWidth, boxHeight);
        }
        int width = boxWidth;
        int height = (int) (boxWidth * srcHeight / srcWidth);
        if (height > boxHeight) {
            height = boxHeight;
            width = (int) (boxHeight * srcWidth / srcHeight);
        }
        int left = (boxWidth - width) / 2;
        int top = (boxHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
