/*
 * Receives start, finish and error events for page loads, each flagged by first page.
 */
package com.velbeno.networking.paging;

public interface PageListener {

  void onLoadStarted(boolean firstPage, boolean fromCache);

  void onLoadFinished(boolean firstPage, boolean fromCache);

  void onError(boolean firstPage, Throwable throwable);
}
