package com.velbeno.gifshow.util;

/**
 * A screen that names itself to the logs by its page id.
 */
public interface PageIdentifiable {
    int getPageId();
}
