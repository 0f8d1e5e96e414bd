/*
 * Declares a single no-argument action hook, onAction, for implementers.
 */
package com.velbeno.gifshow.activity.googlelogin;

public interface Callback {
    void onAction();
}
