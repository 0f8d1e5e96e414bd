/*
 * Installs a callback on the framework's main-thread handler when the application context
 * attaches, so the messages it handles pass through ActivityThreadHandlerCallback. The reflective
 * handles are prepared on the calling thread, while the lookup and install run on a background
 * thread. Any failure is printed and reported, and startup continues without the hook.
 */
package com.velbeno.gifshow.init.module;

import android.os.Handler;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.init.crashtracker.ActivityThreadHandlerCallback;
import com.velbeno.gifshow.init.crashtracker.ExceptionReporter;
import com.velbeno.gifshow.init.crashtracker.ReflectionCache;

public class CrashTrackerInitModule extends AppInitTask {
  /**
   * Kept static, so the reflective lookup of the current ActivityThread happens at most once per
   * process.
   */
  static Object activityThread;

  @Override public final void onAttachContext(GifshowApplication app) {
    super.onAttachContext(app);
    // Must run before the background task, which reads the method and fields this prepares.
    ReflectionCache.initSystemReflection();
    runInBackground(() -> {
      try {
        if (activityThread == null) {
          activityThread = ReflectionCache.currentActivityThreadMethod.invoke(null);
        }
        Handler handler = (Handler) ReflectionCache.handlerField.get(activityThread);
        // wrap the ActivityThread handler with our own callback
        ReflectionCache.callbackField.set(handler, new ActivityThreadHandlerCallback(handler));
      } catch (Throwable e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        ExceptionReporter.logException("hook_activity_thread_error", e);
      }
    });
  }
}
