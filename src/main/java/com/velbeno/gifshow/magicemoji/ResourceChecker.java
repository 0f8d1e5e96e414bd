package com.velbeno.gifshow.magicemoji;

/**
 * A filter that can tell whether all the files it loads are there.
 */
public interface ResourceChecker {
    boolean checkResource();
}
