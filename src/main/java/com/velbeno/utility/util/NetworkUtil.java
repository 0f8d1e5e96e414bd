package com.velbeno.utility.util;

/**
 * Another name of com.velbeno.utility.utils.NetworkUtil, which holds the helpers its callers use.
 */
public class NetworkUtil extends com.velbeno.utility.utils.NetworkUtil {
}
