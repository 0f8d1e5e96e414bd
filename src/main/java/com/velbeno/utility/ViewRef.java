package com.velbeno.utility;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A weak reference to the view that shows something at the moment, which can be pointed at a new
 * view; it does not keep the view alive.
 */
public class ViewRef {
    public WeakReference<View> reference;

    public View get() {
        return reference == null ? null : reference.get();
    }
}
