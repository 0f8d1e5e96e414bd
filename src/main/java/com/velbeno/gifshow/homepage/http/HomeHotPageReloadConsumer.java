/*
 * Starts the next prefetch through prefetchImages after each network-loaded hot page.
 */
package com.velbeno.gifshow.homepage.http;

final class HomeHotPageReloadConsumer
  implements io.reactivex.functions.Consumer
{
  private final HomeHotPageList page;
  
  HomeHotPageReloadConsumer(HomeHotPageList list)
  {
    page = list;
  }
  
  @Override
  public final void accept(Object response)
  {
    page.prefetchImages();
  }
}
