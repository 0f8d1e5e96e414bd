package com.velbeno.video.proxy;

import android.content.Context;

import com.velbeno.video.proxy.cache.CacheInfoStorage;
import com.velbeno.video.proxy.cache.CacheKeyGenerator;
import com.velbeno.video.proxy.cache.CacheStrategy;
import com.velbeno.video.proxy.net.ProxyEventListener;
import com.velbeno.video.proxy.net.request.RequestProvider;

import java.io.File;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * What a VideoProxy works with. The Builder's fields are set by the caller; the ones left null
 * take the defaults when the config is made.
 */
public class ProxyConfig {
  public final OkHttpClient client;
  public final File cacheDir;
  public final CacheStrategy cacheStrategy;
  public final CacheInfoStorage infoStorage;
  public final RequestProvider requestProvider;
  public final CacheKeyGenerator keyGenerator;
  public final ProxyEventListener eventListener;
  public final ExecutorService executor;
  public final boolean logEnabled;

  public ProxyConfig(OkHttpClient client, File cacheDir, CacheStrategy cacheStrategy, CacheInfoStorage infoStorage,
      RequestProvider requestProvider, CacheKeyGenerator keyGenerator, ProxyEventListener eventListener,
      ExecutorService executor, boolean logEnabled) {
    this.client = client;
    this.cacheDir = cacheDir;
    this.cacheStrategy = cacheStrategy;
    this.infoStorage = infoStorage;
    this.requestProvider = requestProvider;
    this.keyGenerator = keyGenerator;
    this.eventListener = eventListener;
    this.executor = executor;
    this.logEnabled = logEnabled;
  }

  public static class Builder {
    public final Context context;
    public File cacheDir;
    public OkHttpClient client;
    public CacheStrategy cacheStrategy;
    public CacheInfoStorage infoStorage;
    public RequestProvider requestProvider;
    public CacheKeyGenerator keyGenerator;
    public ProxyEventListener eventListener;
    public ExecutorService executor;
    public boolean logEnabled;

    /**
     * The byte only tells this constructor from others; its value is not used.
     */
    public Builder(Context context, byte unused) {
      this.context = context;
    }
  }

  /**
   * Hears the events and does nothing with them.
   */
  public static class DefaultEventListener implements ProxyEventListener {
    @Override
    public void onStart(String url) {
    }

    @Override
    public void onFinish(String url, long bytes, boolean fromCache) {
    }

    @Override
    public void onError(String url, Throwable error) {
    }
  }

  /**
   * A plain GET of the URL.
   */
  public static class DefaultRequestProvider implements RequestProvider {
    @Override
    public Request provide(String url) {
      return new Request.Builder().url(url).build();
    }
  }
}
