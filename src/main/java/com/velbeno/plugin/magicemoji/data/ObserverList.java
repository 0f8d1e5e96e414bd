/*
 * Keeps the observers that join through registerObserver. A null observer is ignored, and an
 * observer already present is not added again; the check and the insert both happen under the
 * list's lock.
 */
package com.velbeno.plugin.magicemoji.data;

import java.util.ArrayList;

public abstract class ObserverList<T> {
    public final ArrayList<T> mObservers = new ArrayList();

    public final void registerObserver(T observer) {
        if (observer != null) {
            synchronized (this.mObservers) {
                if (this.mObservers.contains(observer)) {
                    StringBuilder stringBuilder = new StringBuilder("Observer ");
                    stringBuilder.append(observer);
                    stringBuilder.append(" is already registered.");
                } else {
                    this.mObservers.add(observer);
                }
            }
        }
    }
}
