/*
 * Wraps the Bugly crash reporter in static calls: init starts reporting and reapplies any stored
 * user id, so a setUserId made before init still takes effect. Init, exception posting and
 * setUserId catch every Throwable and print it, while the log calls pass straight to BuglyLog.
 */
package com.velbeno.bugly;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {

  private static String mUserId;

  public static void init(Context context) {
    try {
      CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
      if (mUserId != null && !mUserId.isEmpty()) {
        setUserId(mUserId);
      }
    } catch (Throwable throwable) {
      ThrowableExtension.printStackTrace(throwable);
    }
  }

  public static void postCatchedException(Throwable throwable) {
    try {
      CrashReport.postCatchedException(throwable);
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  public static void setUserId(String userId) {
    try {
      // Stored before the SDK call, so the id is kept even if that call throws.
      mUserId = userId;
      CrashReport.setUserId(userId);
    } catch (Throwable throwable) {
      ThrowableExtension.printStackTrace(throwable);
    }
  }

  public static void logV(String tag,String message){
    BuglyLog.v(tag, message);
  }

  public static void logD(String tag,String message){
    BuglyLog.d(tag, message);
  }

  /**
   * Logs at info level despite the spelling of its name.
   */
  public static void lgoI(String tag,String message){
    BuglyLog.i(tag, message);
  }

  public static void logW(String tag,String message){
    BuglyLog.w(tag, message);
  }

  public static void logE(String tag,String message){
    BuglyLog.e(tag, message);
  }
}
