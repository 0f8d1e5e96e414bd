package com.kwai.mercury;

/**
 * The build's constants, as the Android build writes them for the app's package: the release build
 * of the mercury flavor, with the version App reports.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.kwai.mercury";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mercury";
  public static final int VERSION_CODE = 101000;
  public static final String VERSION_NAME = "5.7.4.101000";
}
