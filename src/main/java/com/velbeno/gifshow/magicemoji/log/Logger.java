package com.velbeno.gifshow.magicemoji.log;

/**
 * Where the magic-emoji GL code writes its log lines (GlLog.setLogger); same contract as
 * android.util.Log.println.
 */
public interface Logger {
  int println(int level, String tag, String message);
}
