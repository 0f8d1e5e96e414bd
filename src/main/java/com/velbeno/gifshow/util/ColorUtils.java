package com.velbeno.gifshow.util;

/**
 * Mixing colours, for tabs and indicators that change colour as a page is dragged.
 */
public class ColorUtils {
    /**
     * The colour ratio of the way from "from" to "to" (0 gives from, 1 gives to), channel by
     * channel, alpha included.
     */
    public static int blend(int from, int to, float ratio) {
        float inverse = 1 - ratio;
        int a = (int) (((from >>> 24) & 0xff) * inverse + ((to >>> 24) & 0xff) * ratio);
        int r = (int) (((from >> 16) & 0xff) * inverse + ((to >> 16) & 0xff) * ratio);
        int g = (int) (((from >> 8) & 0xff) * inverse + ((to >> 8) & 0xff) * ratio);
        int b = (int) ((from & 0xff) * inverse + (to & 0xff) * ratio);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
