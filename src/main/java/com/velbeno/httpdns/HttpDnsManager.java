package com.velbeno.httpdns;

import android.content.Context;

import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.log.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Resolves CDN hosts to addresses through a ResolveTask (the system resolver and an HTTP DNS service) and keeps each host's addresses until
 * they expire; only addresses that answer a ping are kept (under 100 ms in any order, then by latency). While enabled, a host's unexpired addresses are answered from the cache; while
 * disabled, every resolve asks again. hosts holds every host asked for so far.
 */
public final class HttpDnsManager {
  private static final long TTL_MS = TimeUnit.MINUTES.toMillis(10);
  private static final long TIMEOUT_MS = 3000;
  private static final long PING_FAST_MS = 100;

  public boolean enabled = true;
  public final Set<String> hosts = new CopyOnWriteArraySet<>();

  private final Context context;
  private final LogManager logManager;
  /** The HTTP DNS service asked beside the system resolver. */
  private final Resolver httpResolver = Resolver.KSYUN;
  /** Its requests go to the host that TestConfig's HTTP DNS setting names, when one is set. */
  private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
    HttpUrl target = HttpUrl.parse("http://" + TestConfig.getHttpDnsIdc());
    Request request = chain.request();
    return chain.proceed(target == null || TestConfig.getHttpDnsIdc().isEmpty() ? request : request.newBuilder()
        .url(request.url().newBuilder().host(target.host()).port(target.port()).build()).build());
  }).build();
  private final Map<String, List<HostEntry>> cache = new HashMap<>();

  public HttpDnsManager(Context context, LogManager logManager) {
    this.context = context;
    this.logManager = logManager;
  }

  public List<HostEntry> resolve(String host) {
    if (host == null || host.length() == 0) {
      return new ArrayList<>();
    }
    hosts.add(host);
    synchronized (cache) {
      List<HostEntry> cached = cache.get(host);
      if (enabled && cached != null && !cached.isEmpty()
          && cached.get(0).expireTime > System.currentTimeMillis()) {
        return new ArrayList<>(cached);
      }
    }
    List<HostEntry> entries;
    try {
      ResolveResult result = new ResolveResult();
      entries = new ResolveTask(client, httpResolver, host, TTL_MS, 4, 4, result).resolve(TIMEOUT_MS, TimeUnit.MILLISECONDS);
      entries.removeIf(entry -> entry.ip.isEmpty()); // an answer with no record gives an empty address
      entries = new PingSelector(entries, 4, PING_FAST_MS, result).pingHosts(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return new ArrayList<>();
    }
    synchronized (cache) {
      cache.put(host, new ArrayList<>(entries));
    }
    return new ArrayList<>(entries);
  }
}
