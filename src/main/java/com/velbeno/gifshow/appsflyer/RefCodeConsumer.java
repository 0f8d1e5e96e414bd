/*
 * Only tells the listener's callback that the ref code loaded; the value itself is not passed on,
 * and nothing happens without a callback.
 */
package com.velbeno.gifshow.appsflyer;

import io.reactivex.functions.Consumer;

final class RefCodeConsumer
    implements Consumer {
    private final RefCodeConversionListener listener;

    RefCodeConsumer(RefCodeConversionListener listener) {
      this.listener = listener;
    }

    @Override
    public final void accept(Object refCode) {
      RefCodeConversionListener owner = listener;
      if (owner.refCodeCallback != null) {
        owner.refCodeCallback.onRefCodeLoaded();
      }
  }
}
