/*
 * Chooses the host and SSL socket factory for each RouteType. Hosts load lazily from two raw JSON
 * resources in loadHosts, after which each route type restores its saved state from the "router"
 * preferences or gets default lists from buildHostPair. Each lookup asks routeCache first and uses
 * the route's impl only when routeCache gives nothing. startSpeedTests runs one test per type
 * named in routerConfig and records the network id, and the connectivity receiver reruns the tests
 * only when that id changes while connected.
 */
package com.velbeno.router;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Pair;

import com.google.gson.Gson;
import com.kuaishou.godzilla.SpeedTester;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.router.config.RouteCache;
import com.velbeno.router.impl.RouteImpl;
import com.velbeno.router.model.Hosts;
import com.velbeno.router.model.RouterConfig;
import com.velbeno.router.model.SSLHosts;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.io.IoUtils;
import com.velbeno.utility.preference.SharedPreferenceCache;
import com.velbeno.utility.receiver.ConnectivityChangeReceiver;
import com.velbeno.utility.utils.NetworkUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;

public final class RouteManager {
  public final Context context;
  public final RouteCache routeCache;
  /**
   * Stays null until loadHosts runs, so applyRoutes and the save in setHostOverride depend on
   * loadHosts having run.
   */
  private SharedPreferenceCache cache;
  private LogManager logger;
  /**
   * A non-null value marks that loadHosts has finished its one-time load.
   */
  public Hosts hosts;
  public SSLHosts sslHosts;
  public final RouteSpeedTester speedTester;
  private final NetworkChangeReceiver networkReceiver;
  /**
   * Set only after registerReceiver succeeds, so a registration that threw is tried again by the
   * next caller.
   */
  private boolean receiverRegistered;
  /**
   * Network id at the last startSpeedTests; it is null until the first run.
   */
  public String networkId;
  /**
   * Set from outside; while it is null, startSpeedTests does nothing.
   */
  public RouterConfig routerConfig;

  public RouteManager(Context context, RouteCache routeCache,
                      LogManager logger, TestSpeedService service) {
    this.context = context;
    this.routeCache = routeCache;
    this.logger = logger;
    this.speedTester = new RouteSpeedTester(logger, service);
    this.networkReceiver = new NetworkChangeReceiver();
    registerNetworkReceiver();
  }

  /**
   * Every lookup path calls this again; the flag turns repeated calls into no-ops.
   */
  public final void registerNetworkReceiver() {
    if (receiverRegistered) {
      return;
    }
    try {
      IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
      context.registerReceiver(networkReceiver, filter);
      receiverRegistered = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Runs the speed tests again once the device is connected to another network.
  public final class NetworkChangeReceiver extends ConnectivityChangeReceiver {
    @Override
    public final void onConnectivityChanged(Context context) {
      if (!StringUtils.equals(NetworkUtil.getNetworkId(context), networkId) && NetworkUtil.isConnected(context)) {
        // Posting to the main handler runs the tests as a separate task rather than inside the
        // broadcast callback.
        AppUtils.mainHandler.post(() -> startSpeedTests());
      }
    }
  }

  /**
   * synchronized together with the hosts check means concurrent first lookups load the lists only
   * once.
   */
  public final synchronized void loadHosts() {
    if (hosts != null) {
      return;
    }
    hosts = loadHostList(context);
    sslHosts = loadSslHostList(context);
    cache = SharedPreferenceCache.of(context, "router");

    for (RouteType type : RouteType.values()) {
      RouteImpl impl = type.getImpl();
      // A route type that cannot restore from preferences gets default lists built with no config,
      // which are saved at once.
      if (!impl.restore(cache)) {
        applyRoutes(type, null);
      }
    }
  }

  public final void startSpeedTests() {
    if (routerConfig == null || routerConfig.mSpeedTestTypeAndOrder == null) {
      return;
    }

    // Names that match no RouteType are skipped, and tests start in the order the config lists
    // them.
    for (String name : routerConfig.mSpeedTestTypeAndOrder) {
      RouteType type = RouteType.nameOf(name);
      if (type == null) {
        continue;
      }
      // Only the plain host list goes into HostArgs; the test's callback rebuilds the SSL list
      // from sslHosts and the config.
      Pair<List<String>, List<String>> hostPair = buildHostPair(type, hosts, sslHosts, routerConfig);
      SpeedTester.HostArgs hostArgs = new SpeedTester.HostArgs(
          name, type.getImpl().mIsHttps, hostPair.first,
          routerConfig.mGoodIdcThresholdMs, routerConfig.mTestSpeedTimeoutMs);

      speedTester.startSpeedTest(routerConfig, hostArgs, sslHosts);
    }

    // Set after the tests start, so the receiver ignores later broadcasts for this same network.
    networkId = NetworkUtil.getNetworkId(context);
  }

  /**
   * A null routerConfig gives lists built only from the local data; the result is written to
   * cache, which loadHosts must have set.
   */
  public final void applyRoutes(RouteType type, RouterConfig routerConfig) {
    Pair<List<String>, List<String>> hostPair = buildHostPair(type, hosts, sslHosts, routerConfig);
    type.getImpl().updateHosts(hostPair.first, hostPair.second);
    type.getImpl().save(cache);
  }

  /**
   * A non-empty host from routeCache is returned as it is. Otherwise hosts are loaded and the
   * route's impl picks a host. An empty host list is logged with the thread id and both local
   * lists, and getHost is still called.
   */
  public final String getHost(RouteType type) {
    String host = routeCache.getHost(type);
    if (StringUtils.isEmpty((CharSequence) host)) {
      loadHosts();
      registerNetworkReceiver();

      if (type.getImpl().getHosts().size() == 0) {
        String errorMessage = "#tidId:" + android.os.Process.myTid() + "#type:" + type + "#mLocalHosts:" + new Gson().toJson(hosts)
            + "#mLocalSslHosts:" + new Gson().toJson(sslHosts) + "#hosts:" + type.getImpl().mHosts;
        logger.logCustomEvent("hostsize0error6", errorMessage);
      }

      host = type.getImpl().getHost();
    }
    return host;
  }

  /**
   * Works like getHost, but the log event has its own name and includes the request URL.
   */
  public final String getHostForRequest(RouteType type, HttpUrl url) {
    String host = routeCache.getHost(type);
    if (StringUtils.isEmpty((CharSequence) host)) {
      loadHosts();
      registerNetworkReceiver();
      if (type.getImpl().getHosts().size() == 0) {
        String errorMessage = "#tidId:" + android.os.Process.myTid() + "#type:" + type + "#mLocalHosts:" + new Gson().toJson(hosts)
            + "#mLocalSslHosts:" + new Gson().toJson(sslHosts) + "#url:" + url + "#hosts:" + type.getImpl().mHosts;
        logger.logCustomEvent("hostsize0error7", errorMessage);
      }
      host = type.getImpl().getHost();
    }
    return host;
  }

  public final void setHostOverride(RouteType type, String host) {
    // Loading first makes this override the latest write, since loadHosts returns early once hosts
    // is set and cannot restore over it.
    loadHosts();
    registerNetworkReceiver();
    type.getImpl().setHost(host);
    type.getImpl().save(cache);
  }

  /**
   * Uses routeCache's factory when it has one; otherwise the route's impl builds one for the host
   * after the hosts are loaded.
   */
  public final SSLSocketFactory getSslSocketFactory(RouteType type, String host) {
    SSLSocketFactory factory = routeCache.getSocketFactory(type);
    if (factory == null) {
      loadHosts();
      registerNetworkReceiver();
      factory = type.getImpl().getSslSocketFactory(host);
    }
    return factory;
  }

  /**
   * Any read or parse failure becomes a RuntimeException, so a missing or malformed resource stops
   * loadHosts; the stream is closed either way.
   */
  private static Hosts loadHostList(Context context) {
    Gson gson = new Gson();
    InputStream in = null;
    try {
      in = context.getResources().openRawResource(2131034116);
      return gson.fromJson(new InputStreamReader(in), Hosts.class);
    } catch (Exception ex) {
      throw new RuntimeException("load host list from raw error.", ex);
    } finally {
      IoUtils.closeQuietly(in);
    }
  }

  private static SSLHosts loadSslHostList(Context context) {
    Gson gson = new Gson();
    InputStream in = null;
    try {
      in = context.getResources().openRawResource(2131034120);
      return gson.fromJson(new InputStreamReader(in), SSLHosts.class);
    } catch (Exception ex) {
      throw new RuntimeException("load ssl list from raw error.", ex);
    } finally {
      IoUtils.closeQuietly(in);
    }
  }

  @Override
  protected final void finalize() throws Throwable {
    try {
      // unregisterReceiver throws for a receiver that was never registered, and that exception is
      // ignored here.
      context.unregisterReceiver(networkReceiver);
    } catch (Exception ignored) {

    }
    super.finalize();
  }

  public static String getMockUrl(RouteType type) {
    String url = type.getImpl().mName + ".mock-host.com";
    return (type.getImpl().mIsHttps ? "https://" : "http://") + url;
  }

  /**
   * Example: server list [a, b, a] and local list [b, c] give [a, b, c]. With mServerIdcOnly set
   * they give [a, b], and local hosts are used only when the server list is empty. Blank entries
   * are removed only at the end, after duplicates.
   */
  public static Pair<List<String>, List<String>> buildHostPair(RouteType type,
                                                               Hosts hosts,
                                                               SSLHosts sslHosts,
                                                               RouterConfig routerConfig) {
    List<String> serverIdcUrls = new ArrayList<>();
    List<String> idcUrls = new ArrayList<>();
    type.getImpl().fillHosts(idcUrls, serverIdcUrls, hosts, routerConfig);

    // With no config this is false, so the local hosts are always appended.
    boolean sServerIdcOnly = routerConfig != null && routerConfig.mServerIdcOnly;

    List<String> hostList = new ArrayList<>();
    for (String host : serverIdcUrls) {
      if (!hostList.contains(host)) {
        hostList.add(host);
      }
    }
    if (!sServerIdcOnly || hostList.isEmpty()) {
      for (String host : idcUrls) {
        if (!hostList.contains(host)) {
          hostList.add(host);
        }
      }
    }

    List<String> sslHostList = new ArrayList<>();
    // Remote SSL URLs first (a server config may send none), then local ones; sslHosts must be non-null.
    List<String> remoteSslHosts = routerConfig == null || routerConfig.mSslHosts == null ? Collections.<String>emptyList() : routerConfig.mSslHosts.mHttpsUrls;
    for (String host : remoteSslHosts) {
      if (!sslHostList.contains(host)) {
        sslHostList.add(host);
      }
    }
    for (String host : sslHosts.mHttpsUrls) {
      if (!sslHostList.contains(host)) {
        sslHostList.add(host);
      }
    }
    return new Pair<>(removeBlankHosts(hostList), removeBlankHosts(sslHostList));
  }

  /**
   * Keeps order and drops null or empty entries; an empty input gives a new empty list.
   */
  private static List<String> removeBlankHosts(List<String> hosts) {
    List<String> validList = new ArrayList<>();
    if (!hosts.isEmpty()) {
      for (String host : hosts) {
        if (!StringUtils.isEmpty((CharSequence) host)) {
          validList.add(host);
        }
      }
    }
    return validList;
  }
}
