package com.velbeno.gifshow.util.guide;

import com.velbeno.gifshow.log.StatLogger;

/**
 * Logs that a guide (a bubble or tip pointing at a control) was shown.
 */
public final class GuideLogger {

  private GuideLogger() {}

  public static void logShow(String name) {
    StatLogger.logEvent("ks://guide", "show", "name", name);
  }
}
