// Stand-in for com.kwai.chat.components.mylogger.Logger, the IM SDK's file logger (on no registry): it
// writes to the system log under the tag given, or "KwaiIM".
package com.kwai.chat.components.mylogger;

import android.util.Log;

public final class Logger {
  private static final String TAG = "KwaiIM";

  private Logger() {
  }

  public static void log(String message) {
    Log.i(TAG, message);
  }

  public static void log(String tag, String message) {
    Log.i(tag, message);
  }

  public static void d(String message) {
    Log.d(TAG, message);
  }

  public static void debug(String tag, String message) {
    Log.d(tag, message);
  }

  public static void info(String tag, String message) {
    Log.i(tag, message);
  }

  public static void warn(String message) {
    Log.w(TAG, message);
  }

  public static void e(String message) {
    Log.e(TAG, message);
  }

  public static void error(String message) {
    Log.e(TAG, message);
  }

  public static void error(String tag, String message) {
    Log.e(tag, message);
  }

  public static void error(String tag, String message, Throwable throwable) {
    Log.e(tag, message, throwable);
  }

  public static void error(Throwable throwable) {
    Log.e(TAG, String.valueOf(throwable), throwable);
  }

  public static void logException(Throwable throwable) {
    Log.e(TAG, String.valueOf(throwable), throwable);
  }
}
