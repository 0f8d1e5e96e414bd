package com.kwai.camerasdk.utils;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {
  private ThreadUtils() {
  }

  /** Waits for the latch, going on through interrupts and keeping the interrupt flag. */
  public static void awaitUninterruptibly(CountDownLatch latch) {
    boolean interrupted = false;
    while (true) {
      try {
        latch.await();
        break;
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  /** Waits at most timeoutMs for the latch; true when it opened in time. */
  public static boolean awaitUninterruptibly(CountDownLatch latch, long timeoutMs) {
    long end = System.currentTimeMillis() + timeoutMs;
    boolean interrupted = false;
    boolean done = false;
    while (true) {
      try {
        done = latch.await(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
        break;
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
    return done;
  }

  /**
   * Runs the task on the handler's thread ahead of what is queued there, and waits until it has
   * run; runs it at once when called on that thread.
   */
  public static void invokeAtFrontUninterruptibly(Handler handler, final Runnable task) {
    if (handler.getLooper().getThread() == Thread.currentThread()) {
      task.run();
      return;
    }
    final CountDownLatch done = new CountDownLatch(1);
    handler.postAtFrontOfQueue(new Runnable() {
      @Override
      public void run() {
        task.run();
        done.countDown();
      }
    });
    awaitUninterruptibly(done);
  }
}
