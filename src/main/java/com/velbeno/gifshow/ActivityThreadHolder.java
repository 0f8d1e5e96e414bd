/*
 * Obtains the process's android.app.ActivityThread object by reflection and caches it in a static
 * field shared by both methods. getActivityThread first calls currentActivityThread directly. If
 * that returns null, it posts the same call to the main looper and, when running off the main
 * thread, waits up to 300 ms for the posted task to fill the field.
 */
package com.velbeno.gifshow;

import android.os.Handler;
import android.os.Looper;

import com.velbeno.utility.reflect.ReflectInvoker;

/**
 * full package path: android.app.ActivityThread
 */
public final class ActivityThreadHolder {

  static Object activityThread;
  private static Class activityThreadClass = null;

  /**
   * Synchronized on the class, so concurrent first callers do not each start a lookup; once the
   * field is non-null, later calls return it at once.
   */
  public synchronized static final Object getActivityThread() {
    if (activityThread == null) {
      activityThread = ReflectInvoker.callStaticMethod("android.app.ActivityThread", "currentActivityThread",
              new Object[0]);
      if (activityThread == null) {
        activityThread = waitForActivityThread();
      }
    }
    return activityThread;
  }

  private static Object waitForActivityThread() {
    final Handler handler = new Handler(Looper.getMainLooper());
    final Object lock = new Object();
    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          activityThread = ReflectInvoker.callStaticMethod("android.app.ActivityThread", "currentActivityThread",
                  new Object[0]);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          synchronized (lock) {
            lock.notify();
          }
        }
      }
    });
    // 取得ActivityThread
    if (activityThread == null) {
      // On the main thread the posted task cannot run until this call returns, so it skips the
      // wait and may return null.
      if (Looper.getMainLooper() != Looper.myLooper()) {
        synchronized (lock) {
          try {
            // 等待300ms超时
            if (activityThread == null) {
              lock.wait(300);
            }
          } catch (InterruptedException e) {
          }
        }
      }
    }
    return activityThread;
  }

}
