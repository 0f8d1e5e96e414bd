package com.velbeno.gifshow.log;

import com.velbeno.gifshow.log.model.LocationInfo;
import com.velbeno.utility.build.BuildSettings;

import java.util.Map;

/**
 * What LogManager, the log service and the device collector read about the app. The app supplies
 * the abstract values (LogManagerInitModule); the rest are derived from them.
 */
public abstract class LogConfig {

  public abstract Map<String, String> getExperimentParams();

  public abstract String getChannel();

  public abstract String getAppVersion();

  public abstract int getImageQuality();

  public abstract String getDeviceModel();

  /**
   * Null while no user is logged in.
   */
  public abstract Long getUserId();

  public abstract int getCacheSize();

  public abstract String getProcessName();

  public abstract boolean shouldLog();

  public abstract LocationInfo getLocation();

  public abstract String getDatabaseName();

  public abstract LogUploader getLogUploader();

  public abstract long getReportInterval();

  /**
   * The offset of the server clock against the local one, in ms (SntpInitModule stores it), or
   * null before the first sync.
   */
  public abstract Long getFirstLaunchTime();

  public boolean isUploadEnabled() {
    return shouldLog();
  }

  public abstract String getDeviceId();

  public String getPackageName() {
    return BuildSettings.PACKAGE_NAME;
  }

  public String getVersion() {
    return getAppVersion();
  }

  /**
   * No patches are applied to this build.
   */
  public String getPatchVersion() {
    return null;
  }

  public Map<String, String> getExtraInfo() {
    return getExperimentParams();
  }

  public Long getClockOffset() {
    return getFirstLaunchTime();
  }

  /**
   * The database the log store keeps its records in.
   */
  public String getStorePath() {
    return getDatabaseName();
  }

  /**
   * Where the log service posts the stored events (LogUploader); null when there is no log host.
   */
  public abstract String getUploadUrl();
}
