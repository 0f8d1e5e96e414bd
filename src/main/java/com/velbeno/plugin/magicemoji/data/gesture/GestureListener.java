/*
 * Callback that receives each GestureResult that GestureObservable dispatches.
 */
package com.velbeno.plugin.magicemoji.data.gesture;

public interface GestureListener {
    void onGesture(IGestureProvider.GestureResult gesture);
}
