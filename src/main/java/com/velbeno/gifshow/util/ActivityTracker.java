/*
 * Counts started activities so callers can tell whether the app is in the foreground, and holds
 * weak references to activities a screen asked to track. Every method synchronizes on the class,
 * so the counter and the list change under one lock.
 */
package com.velbeno.gifshow.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Which activities are started (the app is in the foreground while any is), and the activities a
 * screen asked to have tracked.
 */
public final class ActivityTracker {
  private static int startedCount;
  private static final List<WeakReference<Activity>> tracked = new ArrayList<>();

  private ActivityTracker() {}

  public static synchronized void onStarted(Activity activity) {
    startedCount++;
  }

  public static synchronized void onStopped(Activity activity) {
    // A stop without a matching start leaves the count at zero instead of making it negative.
    if (startedCount > 0) {
      startedCount--;
    }
  }

  public static synchronized boolean hasStartedActivities() {
    return startedCount > 0;
  }

  public static synchronized void track(Activity activity) {
    // Cleared or finishing entries are dropped only here, when another activity is added.
    for (Iterator<WeakReference<Activity>> it = tracked.iterator(); it.hasNext(); ) {
      Activity a = it.next().get();
      if (a == null || a.isFinishing()) {
        it.remove();
      }
    }
    tracked.add(new WeakReference<>(activity));
  }

  /**
   * Skips cleared references but still returns finishing activities.
   */
  public static synchronized List<Activity> getTracked() {
    List<Activity> list = new ArrayList<>();
    for (WeakReference<Activity> ref : tracked) {
      if (ref.get() != null) {
        list.add(ref.get());
      }
    }
    return list;
  }
}
