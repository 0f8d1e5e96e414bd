/*
 * Holds registered PageListener instances in a copy-on-write list, which BasePageList iterates
 * directly to dispatch events. Because of that list type, adding or removing a listener during an
 * iteration does not disturb the loop in progress.
 */
package com.velbeno.networking.paging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerHub implements Listenable {

  public final List<PageListener> listeners = new CopyOnWriteArrayList<>();

  private boolean dispatching;

  @Override
  public final void addListener(PageListener listener) {
    listeners.add(listener);
  }

  @Override
  public final void removeListener(PageListener listener) {
    listeners.remove(listener);
  }

  public final void notifyListeners() {
    if (dispatching) {
      return;
    }
    for (PageListener listener : listeners) {

    }
  }
}
