package com.velbeno.plugin.magicemoji.util;

import android.util.Log;

import com.velbeno.gifshow.magicemoji.log.Logger;

/**
 * Log of the magic-emoji GL filters. Lines are dropped until a logger is set (EmojiInitModule sets
 * one in the test environment).
 */
public final class GlLog {
  private static volatile Logger logger;

  private GlLog() {
  }

  public static void setLogger(Logger newLogger) {
    logger = newLogger;
  }

  public static void error(String tag, String message) {
    Logger current = logger;
    if (current != null) {
      current.println(Log.ERROR, tag, message);
    }
  }
}
