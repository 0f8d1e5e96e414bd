package com.velbeno.utility;

/**
 * Another name of ViewUtils, whose inflate its callers use.
 */
public class ViewInflater extends ViewUtils {
}
