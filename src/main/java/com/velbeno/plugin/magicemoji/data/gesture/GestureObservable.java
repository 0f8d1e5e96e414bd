/*
 * Broadcasts one GestureResult to every registered GestureListener, on the caller's thread.
 */
package com.velbeno.plugin.magicemoji.data.gesture;

import android.database.Observable;

public final class GestureObservable extends Observable<GestureListener> {
    public final void dispatchGesture(IGestureProvider.GestureResult gestureResult) {
        // Locks the observer list so that register and unregister can't change it while the loop
        // runs.
        synchronized(mObservers) {
            for (GestureListener listener : mObservers) {
                listener.onGesture(gestureResult);
            }
        }
    }
}
