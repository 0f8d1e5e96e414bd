/*
 * Lets callers register and unregister PageListener callbacks for page events.
 */
package com.velbeno.networking.paging;

public interface Listenable {

  void addListener(PageListener listener);

  void removeListener(PageListener listener);
}
