package com.velbeno.gifshow.util.log;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.utility.utils.NetworkUtils;

/**
 * The device as the feed and log requests name it: a number made from the device id.
 */
public final class DeviceInfo {

  private DeviceInfo() {}

  public static long getDeviceId() {
    return NetworkUtils.getDeviceId(GifshowApplication.getAppContext()).hashCode() & 0xffffffffL;
  }

  /**
   * Called when the user leaves. The log service keeps and sends the device records on its own
   * schedule, so nothing is held here to send.
   */
  public static void flush() {
  }
}
