package com.velbeno.utility.log;

/**
 * How the app's log is set up at start (GlobalConfigInitModule hands it to DebugFlags before
 * init): DEFAULT logs to logcat only in debug builds.
 */
public final class LogConfig {
  public static final LogConfig DEFAULT = new LogConfig(true);

  public final boolean debugOnly;

  public LogConfig(boolean debugOnly) {
    this.debugOnly = debugOnly;
  }
}
