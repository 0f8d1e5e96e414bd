/*
 * Records a delay to apply to requests until an absolute expiry time, fixed when constructed.
 */
package com.velbeno.gifshow.retrofit.delay;

public final class DelayEntry {
  public final long expireTime;
  public final long delayMillis;

  public DelayEntry(long durationMillis, long delayMillis) {
    this.expireTime = System.currentTimeMillis() + durationMillis;
    this.delayMillis = delayMillis;
  }
}
