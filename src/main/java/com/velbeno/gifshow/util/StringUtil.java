package com.velbeno.gifshow.util;

/**
 * Another name of StringUtils, which holds the helpers its callers use.
 */
public class StringUtil extends StringUtils {
    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }
}
