/*
 * Registers a delay for the URL path of each response wrapper with code 13, lasting cacheDuration
 * milliseconds; DelayInterceptor then applies it to later requests to that path.
 */
package com.velbeno.gifshow.retrofit.delay;

import com.velbeno.networking.request.model.ResponseWrapper;

import io.reactivex.functions.Consumer;

import java.net.URL;

public final class DelayRecorder implements Consumer<Object> {
  @Override
  public void accept(Object o) {
    if (o instanceof ResponseWrapper) {
      ResponseWrapper wrapper = (ResponseWrapper) o;
      // 13: the server asks to delay further requests to this path for a while
      if (wrapper.code == 13) {
        URL url = null;
        if (wrapper.rawResponse != null) {
          url = wrapper.rawResponse.request().url().url();
        }
        // Without a raw response there is no path to key on, so nothing is registered.
        if (url != null) {
          DelayRegistry.getInstance()
                  .register(url.getPath(), new DelayEntry(wrapper.cacheDuration, wrapper.delay));
        }
      }
    }
  }
}
