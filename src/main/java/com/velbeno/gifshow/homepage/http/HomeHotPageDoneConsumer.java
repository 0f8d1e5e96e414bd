/*
 * Ends the hot list's load timing with markLoadEnd for each response on the recommend-channel
 * path.
 */
package com.velbeno.gifshow.homepage.http;

final class HomeHotPageDoneConsumer
  implements io.reactivex.functions.Consumer
{
  private final HomeHotPageList page;
  
  HomeHotPageDoneConsumer(HomeHotPageList list)
  {
    page = list;
  }
  
  @Override
  public final void accept(Object response)
  {
    page.markLoadEnd();
  }
}
