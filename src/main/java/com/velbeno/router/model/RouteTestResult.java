package com.velbeno.router.model;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.SpeedTestPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.SpeedTestResultPackage;
import com.kuaishou.godzilla.SpeedTester;
import com.velbeno.router.RouteType;

import java.util.List;

/**
 * One finished speed test of a route: its hosts in the order the tester ranked them, the limits
 * it ran under and how long it took in all; toLogPackage gives it to the client log.
 */
public class RouteTestResult {
  public RouteType mRouteType;
  public long mGoodIdcThresholdMs;
  public long mTestSpeedTimeoutMs;
  public List<SpeedTester.SpeedTestResult> mSpeedTestResults;
  public long mTotalCostMs;

  public SpeedTestPackage toLogPackage() {
    SpeedTestPackage log = new SpeedTestPackage();
    log.apiType = mRouteType == null ? "" : mRouteType.getImpl().mName;
    log.goodIdcThresholdMs = mGoodIdcThresholdMs;
    log.testSpeedTimeoutMs = mTestSpeedTimeoutMs;
    log.totalCostMs = mTotalCostMs;
    log.results = new SpeedTestResultPackage[mSpeedTestResults == null ? 0 : mSpeedTestResults.size()];
    for (int i = 0; i < log.results.length; i++) {
      SpeedTester.SpeedTestResult result = mSpeedTestResults.get(i);
      SpeedTestResultPackage item = new SpeedTestResultPackage();
      item.host = result.mHost == null ? "" : result.mHost;
      item.costMs = result.mEnd - result.mStart;
      item.responseCode = result.mResponseCode;
      item.tspCode = result.mTspCode;
      item.exception = result.mException == null ? "" : result.mException;
      log.results[i] = item;
    }
    return log;
  }
}
