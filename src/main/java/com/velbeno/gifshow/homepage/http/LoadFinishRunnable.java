/*
 * Runnable that reports a finished load to the PageListener it was built with by calling
 * onLoadFinished(false, false) on whatever thread runs it.
 */
package com.velbeno.gifshow.homepage.http;

import com.velbeno.networking.paging.PageListener;

public final class LoadFinishRunnable
  implements Runnable
{
  final PageListener listener;
  final HomeHotPageList list;
  
  public LoadFinishRunnable(final HomeHotPageList list, final PageListener listener)
  {
    this.list = list;
    this.listener = listener;
  }
  
  @Override
  public final void run()
  {
    listener.onLoadFinished(false, false);
  }
}
