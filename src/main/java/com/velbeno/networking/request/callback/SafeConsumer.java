/*
 * Wraps an Rx Consumer so that each value reaches it on the callback scheduler rather than the
 * emitting thread. Any exception the delegate throws is printed instead of being passed to the
 * stream.
 */
package com.velbeno.networking.request.callback;

import com.velbeno.networking.utils.RxSchedulers;

import io.reactivex.functions.Consumer;

public final class SafeConsumer<T> implements Consumer<T> {

  final Consumer<T> delegate;

  private SafeConsumer(Consumer<T> delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void accept(final T t) {
    // accept returns as soon as the task is scheduled, so the emitter never waits for the
    // delegate.
    RxSchedulers.CALLBACK.scheduleDirect(new Runnable() {
      @Override
      public final void run() {
        try {
          delegate.accept(t);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  public static <T> SafeConsumer<T> wrap(Consumer<T> delegate) {
    return new SafeConsumer<>(delegate);
  }
}
