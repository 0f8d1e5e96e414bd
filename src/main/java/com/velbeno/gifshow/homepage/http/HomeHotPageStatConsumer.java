/*
 * Ends the hot list's load timing with markLoadEnd for each network-loaded page.
 */
package com.velbeno.gifshow.homepage.http;

final class HomeHotPageStatConsumer
  implements io.reactivex.functions.Consumer
{
  private final HomeHotPageList page;
  
  HomeHotPageStatConsumer(HomeHotPageList list)
  {
    page = list;
  }
  
  @Override
  public final void accept(Object response)
  {
    page.markLoadEnd();
  }
}
