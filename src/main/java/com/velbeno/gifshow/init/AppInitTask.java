/*
 * Base class for start-up tasks: subclasses override the empty lifecycle callbacks they need, and
 * can push work onto a shared single-thread background executor, either at once with failures
 * logged or after a 5 s or 10 s delay measured on the main looper. All tasks share the one static
 * executor, so their background work runs one job at a time in submission order.
 */
package com.velbeno.gifshow.init;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.log.ExceptionLogger;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 初始化任务基类，各回调默认为空实现
 */
public abstract class AppInitTask {

  /**
   * With a core size of 0, a maximum of 1 and an unbounded queue, only one worker thread ever
   * runs; extra tasks wait in the queue rather than starting new threads, and the thread exits
   * after 1 second idle.
   */
  public static final ExecutorService executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

  /**
   * A task that throws is logged to the system log, and start-up goes on.
   */
  public void runInBackground(Runnable task) {
    // Every subclass posts into the same queue, so a long task here delays every later background
    // task.
    executor.execute(logFailure(task));
  }

  /** Wraps task so that what it throws is logged and the executor's thread goes on. */
  static Runnable logFailure(Runnable task) {
    // Catching Throwable stops an error from ending the worker thread; the next queued task still
    // runs.
    return () -> {
      try {
        task.run();
      } catch (Throwable e) {
        ExceptionLogger.log("init task", e);
      }
    };
  }

  public final void runDelayed5s(Runnable task) {
    // The delay is counted by the main looper, so the task reaches the background executor no
    // earlier than 5000 ms after this call.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(() -> executor.submit(task), 5000);
  }

  public final void runDelayed10s(Runnable task) {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(() -> executor.submit(task), 10000);
  }

  public static boolean isSetupIncomplete() {
    // Returns true when the network is reported unavailable, or when the reported network name is
    // null or empty.
    return NetworkUtils.isUnavailable(GifshowApplication.getInstance()) || TextUtils.isEmpty(NetworkUtils.getNetworkName(GifshowApplication.getInstance()));
  }

  public void onAttachContext(GifshowApplication application) {}

  public void onAppCreate(GifshowApplication application) {}

  public void onHomeCreate(NewHomeActivity activity, Bundle savedInstanceState) {}

  public void onHomeStart(NewHomeActivity activity) {}

  public void onHomeStop(NewHomeActivity activity) {}

  public void onForeground() {}

  public void onBackground() {}

  public void onFirstFrame() {}

  public void onAppExit() {}

  public void onLogin() {}

  public void onLogout() {}

  public void onNetworkChanged() {}
}
