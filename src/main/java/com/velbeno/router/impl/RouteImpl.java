package com.velbeno.router.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbeno.router.model.Hosts;
import com.velbeno.router.model.RouterConfig;
import com.velbeno.utility.preference.SharedPreferenceCache;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

/**
 * The hosts of one route type, best first, and the one in use. RouteManager fills them from the
 * raw list and the server's config (fillHosts, updateHosts), the speed test reorders them, and
 * they are kept in the "router" preferences between runs (save, restore).
 */
public abstract class RouteImpl {

  private static final Gson GSON = new Gson();

  /** The route's name in host lists, configs and speed tests. */
  public final String mName;
  public final boolean mIsHttps;
  public List<String> mHosts = new ArrayList<>();
  public List<String> mSslHosts = new ArrayList<>();
  private String mHost;

  protected RouteImpl(String name, boolean isHttps) {
    mName = name;
    mIsHttps = isHttps;
  }

  /**
   * Adds this route's hosts from the raw list to idcUrls and those from the server's config to
   * serverIdcUrls.
   */
  public void fillHosts(List<String> idcUrls, List<String> serverIdcUrls, Hosts hosts,
      RouterConfig routerConfig) {
    if (hosts != null) {
      idcUrls.addAll(hosts.getHosts(mName));
    }
    if (routerConfig != null && routerConfig.mHosts != null) {
      serverIdcUrls.addAll(routerConfig.mHosts.getHosts(mName));
    }
  }

  /**
   * Takes new host lists; the host in use becomes the first of them.
   */
  public synchronized void updateHosts(List<String> hosts, List<String> sslHosts) {
    mHosts = new ArrayList<>(hosts);
    mSslHosts = new ArrayList<>(sslHosts);
    mHost = mHosts.isEmpty() ? null : mHosts.get(0);
  }

  public synchronized List<String> getHosts() {
    return mHosts;
  }

  /**
   * The host in use, or null when the route has none.
   */
  public synchronized String getHost() {
    if (mHost == null && !mHosts.isEmpty()) {
      mHost = mHosts.get(0);
    }
    return mHost;
  }

  public synchronized void setHost(String host) {
    mHost = host;
  }

  /**
   * Socket factory for a host reached over https by this route; null leaves the client's own.
   */
  public SSLSocketFactory getSslSocketFactory(String host) {
    if (mIsHttps && mSslHosts.contains(host)) {
      return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
    return null;
  }

  public synchronized void save(SharedPreferenceCache cache) {
    cache.edit()
        .putString(mName + "_hosts", GSON.toJson(mHosts))
        .putString(mName + "_ssl_hosts", GSON.toJson(mSslHosts))
        .putString(mName + "_host", mHost)
        .apply();
  }

  /**
   * Takes the saved lists back; false when none were saved.
   */
  public synchronized boolean restore(SharedPreferenceCache cache) {
    String hosts = cache.getString(mName + "_hosts", null);
    if (hosts == null) {
      return false;
    }
    String sslHosts = cache.getString(mName + "_ssl_hosts", "[]");
    mHosts = GSON.fromJson(hosts, new TypeToken<List<String>>() {}.getType());
    mSslHosts = GSON.fromJson(sslHosts, new TypeToken<List<String>>() {}.getType());
    mHost = cache.getString(mName + "_host", null);
    return true;
  }
}
