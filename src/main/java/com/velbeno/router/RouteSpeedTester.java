/*
 * Runs the native SpeedTester for one route type and turns its results into a new host list and a
 * logged event. The static block gives SpeedTester a library loader before any instance exists.
 * Each tester gets its requests from SpeedTestRequestFactory over the given service. When a test
 * succeeds with results, the hosts in the order SpeedTester returns them become the route's list,
 * the SSL list is rebuilt from the config and local entries, and the timing is logged.
 */
package com.velbeno.router;

import com.kuaishou.godzilla.SpeedTester;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.GenericEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.router.model.RouteTestResult;
import com.velbeno.router.model.RouterConfig;
import com.velbeno.router.model.SSLHosts;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.NativeLibraryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RouteSpeedTester {
  static {
    // Runs once when the class loads, before any constructor, so SpeedTester can load its native
    // library through NativeLibraryUtils.
    SpeedTester.initialize(new SpeedTester.LibraryLoader() {
      @Override
      public void loadLibrary(String s) {
        NativeLibraryUtils.loadLibrary(s);
      }
    });
  }

  private final LogManager logger;

  private final SpeedTester speedTester;

  public RouteSpeedTester(LogManager logger, TestSpeedService service) {
    this.logger = logger;
    this.speedTester = new SpeedTester(new SpeedTestRequestFactory(service));
  }

  public final void startSpeedTest(final RouterConfig routerConfig,
                                   SpeedTester.HostArgs hostArgs, final SSLHosts sslHosts) {
    // With no config no test runs.
    if (routerConfig == null) {
      return;
    }

    speedTester.testSpeed(hostArgs, new SpeedTester.TestCallback() {
      @Override
      public void onTestFinished(boolean success, String apiType, List<SpeedTester.SpeedTestResult> results) {
        // A failed or empty test leaves the route's hosts as they were and logs nothing.
        if (results == null || results.isEmpty() || !success) {
          return;
        }

        // Reads the values passed to this call, not the fields a later test may replace.
        final RouteTestResult testResult = new RouteTestResult();
        testResult.mRouteType = RouteType.nameOf(apiType);
        testResult.mGoodIdcThresholdMs = routerConfig.mGoodIdcThresholdMs;
        testResult.mTestSpeedTimeoutMs = routerConfig.mTestSpeedTimeoutMs;
        testResult.mSpeedTestResults = results;
        List<String> hosts = new ArrayList<>();
        // The total is the span from the earliest start to the latest end, not a sum; for example,
        // starts 100 and 130 with ends 250 and 220 give 150 ms.
        long minStartTimeMs = Long.MAX_VALUE;
        long maxEndTimeMs = Long.MIN_VALUE;
        for (SpeedTester.SpeedTestResult result : results) {
          if (result.mStart < minStartTimeMs) {
            minStartTimeMs = result.mStart;
          }
          if (result.mEnd > maxEndTimeMs) {
            maxEndTimeMs = result.mEnd;
          }
          hosts.add(result.mHost);
        }
        testResult.mRouteType.getImpl().updateHosts(hosts,
            mergeHttpsUrls(sslHosts, routerConfig));
        testResult.mTotalCostMs = (maxEndTimeMs - minStartTimeMs);
        GenericEvent genericEvent = new GenericEvent();
        genericEvent.speedTestPackage = testResult.toLogPackage();
        StatPackage statPackage = new StatPackage();
        statPackage.genericEvent = genericEvent;
        logger.logGenericEvent(statPackage);
      }
    });
  }

  @SuppressWarnings("ConstantConditions")
  private static List<String> mergeHttpsUrls(SSLHosts sslHosts, RouterConfig routerConfig) {
    List<String> hosts = new ArrayList<>();
    // Config URLs come first (a server config may send none), then local ones; empty and repeated
    // entries are dropped.
    List<String> urls = routerConfig == null || routerConfig.mSslHosts == null ? Collections.<String>emptyList() : routerConfig.mSslHosts.mHttpsUrls;
    for (String url : urls) {
      if (!StringUtils.isEmpty((CharSequence) url) && !hosts.contains(url)) {
        hosts.add(url);
      }
    }
    if (sslHosts != null) {
      for (String url : sslHosts.mHttpsUrls) {
        if (!StringUtils.isEmpty((CharSequence) url) && !hosts.contains(url)) {
          hosts.add(url);
        }
      }
    }
    return hosts;
  }
}
