package com.velbeno.gifshow.util;

/**
 * Another name of DisplayUtils, which holds the helpers its callers use.
 */
public class ViewUtils extends DisplayUtils {
}
