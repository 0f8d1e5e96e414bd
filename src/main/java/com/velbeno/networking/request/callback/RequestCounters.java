package com.velbeno.networking.request.callback;

import io.reactivex.b.g;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts completed and failed requests.
 */
public final class RequestCounters {
  /**
   * Process-wide counters. AtomicInteger keeps the increments correct when callbacks run on
   * different threads.
   */
  public static final AtomicInteger successCount = new AtomicInteger(0);
  public static final AtomicInteger errorCount = new AtomicInteger(0);

  public final static io.reactivex.b.a successAction = new io.reactivex.b.a() {
    @Override
    public final void a() {
      successCount.incrementAndGet();
    }
  };

  /**
   * Only counts errors; the throwable itself is ignored.
   */
  public final static g<Throwable> errorConsumer = new g<Throwable>() {
    @Override
    public final void accept(Throwable t) {
      errorCount.incrementAndGet();
    }
  };
}
