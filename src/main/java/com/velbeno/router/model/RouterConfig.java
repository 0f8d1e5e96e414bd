package com.velbeno.router.model;

import java.util.List;

/**
 * The router settings the server sends at start: its hosts for each route, its https hosts,
 * whether only its hosts are used, which routes are speed-tested and in what order, and the speed
 * test's thresholds.
 */
public class RouterConfig {

  public Hosts mHosts;

  public SSLHosts mSslHosts = new SSLHosts();

  public boolean mServerIdcOnly;

  public List<String> mSpeedTestTypeAndOrder;

  public long mGoodIdcThresholdMs;

  public long mTestSpeedTimeoutMs;

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof RouterConfig)) {
      return false;
    }
    RouterConfig other = (RouterConfig) o;
    return mServerIdcOnly == other.mServerIdcOnly
        && mGoodIdcThresholdMs == other.mGoodIdcThresholdMs
        && mTestSpeedTimeoutMs == other.mTestSpeedTimeoutMs
        && equal(mHosts, other.mHosts)
        && equal(mSslHosts, other.mSslHosts)
        && equal(mSpeedTestTypeAndOrder, other.mSpeedTestTypeAndOrder);
  }

  @Override
  public int hashCode() {
    return String.valueOf(mSpeedTestTypeAndOrder).hashCode() * 31 + (mServerIdcOnly ? 1 : 0);
  }

  private static boolean equal(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
