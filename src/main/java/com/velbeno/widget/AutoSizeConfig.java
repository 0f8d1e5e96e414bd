package com.velbeno.widget;

/**
 * Settings the widget library reads app-wide: where its widgets report errors they recover from
 * (WidgetLoggerInitModule points it at the crash reporter).
 */
public final class AutoSizeConfig {
  public static ErrorListener errorListener;

  private AutoSizeConfig() {}

  public interface ErrorListener {
    void onError(Throwable error);
  }
}
