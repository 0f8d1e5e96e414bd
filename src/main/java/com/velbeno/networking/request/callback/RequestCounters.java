/*
 * Process-wide atomic tallies of successful and failed requests. The ready-made Rx Action and
 * error Consumer increment them, so they can be passed straight to subscribe from any thread.
 */
package com.velbeno.networking.request.callback;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts completed and failed requests.
 */
public final class RequestCounters {
  public static final AtomicInteger successCount = new AtomicInteger(0);
  public static final AtomicInteger errorCount = new AtomicInteger(0);

  public final static Action successAction = new Action() {
    @Override
    public final void run() {
      successCount.incrementAndGet();
    }
  };

  public final static Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
    @Override
    public final void accept(Throwable t) {
      // The throwable itself is ignored; only the count changes.
      errorCount.incrementAndGet();
    }
  };
}
