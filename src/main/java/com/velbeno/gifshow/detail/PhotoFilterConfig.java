/*
 * Holds skip intervals as process-wide statics; skipShieldingInterval is overwritten by the
 * consumers in this package.
 */
package com.velbeno.gifshow.detail;

public final class PhotoFilterConfig {
  public static long skipShieldingInterval;
  public static long defaultSkipInterval;
}
