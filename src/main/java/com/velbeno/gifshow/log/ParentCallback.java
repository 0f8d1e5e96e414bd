package com.velbeno.gifshow.log;

/**
 * A page's logging link to the page that holds it: visibility changes and attach/detach are handed
 * on to the parent, which logs under its page type.
 */
public interface ParentCallback {
    int getPageType();

    void onVisibilityChanged(int visibility);

    void onParentAttached();

    void onParentDetached();
}
