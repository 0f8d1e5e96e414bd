package com.velbeno.gifshow.util.cleanup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Finishes the screen the user left in the background once it has stayed there for 30 minutes,
 * unless the app comes back first.
 */
public final class ActivityCleaner {
  private static final long DELAY_MS = 30 * 60 * 1000L;
  private static final Handler handler = new Handler(Looper.getMainLooper());
  private static WeakReference<Activity> tracked;

  private static final Runnable finishTask = new Runnable() {
    @Override
    public void run() {
      Activity activity = tracked != null ? tracked.get() : null;
      if (activity != null && !activity.isFinishing()) {
        activity.finish();
      }
      tracked = null;
    }
  };

  private ActivityCleaner() {}

  public static void track(Activity activity) {
    handler.removeCallbacks(finishTask);
    tracked = new WeakReference<>(activity);
    handler.postDelayed(finishTask, DELAY_MS);
  }

  public static void cancel() {
    handler.removeCallbacks(finishTask);
    tracked = null;
  }
}
