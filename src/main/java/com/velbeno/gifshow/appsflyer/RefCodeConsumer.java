package com.velbeno.gifshow.appsflyer;

import io.reactivex.b.g;

final class RefCodeConsumer
    implements g {
    private final RefCodeConversionListener listener;

    RefCodeConsumer(RefCodeConversionListener listener) {
      this.listener = listener;
    }

    /**
     * Fires the callback only if one is set. The received value itself is not passed on.
     */
    @Override
    public final void accept(Object refCode) {
      RefCodeConversionListener owner = listener;
      if (owner.refCodeCallback != null) {
        owner.refCodeCallback.onRefCodeLoaded();
      }
  }
}
