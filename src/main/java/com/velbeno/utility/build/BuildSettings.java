package com.velbeno.utility.build;

import com.kwai.mercury.BuildConfig;

/**
 * The build's constants for code outside the app package. IS_LITE marks the mercury (lite) flavor,
 * which keeps its files in its own folders.
 */
public final class BuildSettings {
  public static final boolean DEBUG = BuildConfig.DEBUG;
  public static final String PACKAGE_NAME = BuildConfig.APPLICATION_ID;
  public static final String BUILD_TYPE = BuildConfig.BUILD_TYPE;
  public static final int VERSION_CODE = BuildConfig.VERSION_CODE;
  public static final String VERSION_NAME = BuildConfig.VERSION_NAME;
  public static final boolean IS_LITE = "mercury".equals(BuildConfig.FLAVOR);

  private BuildSettings() {
  }
}
