package com.velbeno.gifshow.widget;

/**
 * The own profile page's loading-state helper; the page creates one and calls none of it yet.
 */
public class LoadingHelper {
}
