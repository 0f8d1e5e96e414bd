package com.velbeno.gifshow.util.feed;

import com.velbeno.gifshow.util.log.DeviceInfo;

/**
 * The values every feed request carries; get() is the device's number, sent as the request's id.
 */
public final class FeedParams {

  private FeedParams() {}

  public static long get() {
    return DeviceInfo.getDeviceId();
  }
}
