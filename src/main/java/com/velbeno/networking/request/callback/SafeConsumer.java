package com.velbeno.networking.request.callback;

import com.velbeno.networking.utils.RxSchedulers;

import io.reactivex.b.g;

/**
 * The delegate runs inside a Runnable handed to RxSchedulers.CALLBACK. Any exception it throws is
 * printed there and does not reach the caller.
 */
public final class SafeConsumer<T> implements g<T> {

  final g<T> delegate;

  private SafeConsumer(g<T> delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void accept(final T t) {
    RxSchedulers.CALLBACK.a(new Runnable() {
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

  public static <T> SafeConsumer<T> wrap(g<T> delegate) {
    return new SafeConsumer<>(delegate);
  }
}
