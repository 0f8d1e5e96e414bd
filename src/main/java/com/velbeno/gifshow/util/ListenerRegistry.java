/*
 * Keeps listener lists keyed by EventListener interface types, with every method locked on the
 * instance. Adding or removing a listener walks all keys and updates each list whose type the
 * listener's runtime class implements, so one object can sit in several lists. getListeners copies
 * one list out, so callers can iterate it outside the lock.
 */
package com.velbeno.gifshow.util;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ListenerRegistry {
  final Hashtable<Class<? extends EventListener>, LinkedList<EventListener>> listeners = new Hashtable();

  /**
   * A listener whose class matches no key is dropped silently. Adding the same object twice stores
   * it twice, because LinkedList allows duplicates.
   */
  private synchronized <T extends EventListener> void addListenerOfType(Class<T> type, T listener) {
    Iterator iterator = this.listeners.keySet().iterator();
    while (iterator.hasNext()) {
      Class<? extends EventListener> listenerType = (Class) iterator.next();
      if (listenerType.isAssignableFrom(type)) {
        ((LinkedList) this.listeners.get(listenerType)).add(listener);
      }
    }
  }

  public final synchronized <T extends EventListener> void addListener(T listener) {
    addListenerOfType((Class<T>) listener.getClass(), listener);
  }

  public final synchronized <T extends EventListener> void removeListener(T listener) {
    removeListenerOfType((Class<T>) listener.getClass(), listener);
  }

  /**
   * LinkedList.remove drops only the first occurrence, so a listener added twice needs two
   * removals.
   */
  private synchronized <T extends EventListener> void removeListenerOfType(Class<T> type, T listener) {
    Iterator iterator = this.listeners.keySet().iterator();
    while (iterator.hasNext()) {
      Class<? extends EventListener> listenerType = (Class) iterator.next();
      if (listenerType.isAssignableFrom(type)) {
        ((LinkedList) this.listeners.get(listenerType)).remove(listener);
      }
    }
  }

  /**
   * Lookup needs the exact key class, not a subtype, and an unregistered type throws instead of
   * returning an empty list. Later adds and removes do not change a list already returned.
   */
  public final synchronized <T extends EventListener> List<T> getListeners(Class<T> type) {
    if (this.listeners.containsKey(type)) {
      List<T> filteredListeners = new ArrayList();
      Iterator iterator = ((LinkedList) this.listeners.get(type)).iterator();
      while (iterator.hasNext()) {
        filteredListeners.add((T) iterator.next());
      }
      return filteredListeners;
    }
    throw new IllegalAccessError("do not support this event listener");
  }

  /**
   * Only the first four entries of args become keys, each with an empty list; add and remove never
   * create keys.
   */
  public ListenerRegistry(Class<? extends EventListener>... args) {
    for (int i = 0; i < 4; i++) {
      this.listeners.put(args[i], new LinkedList());
    }
  }
}
