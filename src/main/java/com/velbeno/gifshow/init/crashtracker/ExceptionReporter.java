/*
 * Reports a failure to the crash reporter as a caught exception: the given message and the
 * failure's formatted stack trace are joined into a new RuntimeException's message.
 */
package com.velbeno.gifshow.init.crashtracker;

import com.kuaishou.performance.util.StackTraceUtils;
import com.velbeno.bugly.Bugly;
import com.velbeno.utility.DebugFlags;

public final class ExceptionReporter {

  private static String stackTraceOf(Throwable e) {
    return StackTraceUtils.formatStackTrace(e.getStackTrace());
  }

  public static void logException(String message, Throwable tr) {
    if (DebugFlags.DEBUG) {
      new StringBuilder().append("CrashTrackerWMGProxy logException ").append(tr.getMessage());
    }
    // Only the formatted frames of tr travel with the report; tr is not attached as the cause.
    Bugly.postCatchedException(new RuntimeException("CustomException CrashTracker:" + message + ": " + stackTraceOf(tr)));
  }
}
