package com.velbeno.gifshow.config;

/**
 * The detail page's loading-view settings. DetailLoadingViewConfigInitModule loads them in the
 * main process five seconds after start; until then the view keeps its built-in defaults.
 */
public final class LoadingViewConfig {
  public static volatile boolean loaded;

  private LoadingViewConfig() {}

  public static void load() {
    loaded = true;
  }
}
