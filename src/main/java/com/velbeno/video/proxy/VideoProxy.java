package com.velbeno.video.proxy;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A local HTTP proxy for videos: getProxyUrl turns a video URL into a loopback URL; the player asks
 * the proxy, which answers from the cache file when the whole video is there and otherwise fetches
 * it with the config's client, passing it on to the player while writing the cache file.
 */
public class VideoProxy {
  private final ProxyConfig config;
  private volatile ServerSocket serverSocket;
  /** Hear the fetches of one URL. */
  private final Map<String, List<ProxyServer>> urlListeners = new ConcurrentHashMap<>();
  private final Map<String, ProxyTask> tasks = new ConcurrentHashMap<>();

  public VideoProxy(ProxyConfig config) {
    this.config = config;
  }

  public boolean isRunning() {
    return serverSocket != null && !serverSocket.isClosed();
  }

  public synchronized void start() {
    if (isRunning()) {
      return;
    }
    try {
      final ServerSocket socket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
      serverSocket = socket;
      Thread acceptThread = new Thread(new Runnable() {
        @Override
        public void run() {
          while (!socket.isClosed()) {
            try {
              final Socket client = socket.accept();
              config.executor.execute(new Runnable() {
                @Override
                public void run() {
                  serve(client);
                }
              });
            } catch (IOException e) {
              // the socket was closed by stop()
            }
          }
        }
      }, "video-proxy");
      acceptThread.setDaemon(true);
      acceptThread.start();
    } catch (IOException e) {
      serverSocket = null;
    }
  }

  public synchronized void stop() {
    ServerSocket socket = serverSocket;
    serverSocket = null;
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException ignored) {
      }
    }
  }

  /** The proxy URL that keeps the video under the given cache key. */
  public String getProxyUrl(String url, String key) {
    String proxyUrl = getProxyUrl(url);
    try {
      return proxyUrl.equals(url) || key == null ? proxyUrl : proxyUrl + "&key=" + URLEncoder.encode(key, "UTF-8");
    } catch (IOException e) {
      return proxyUrl;
    }
  }

  /**
   * The URL unchanged while the proxy is not running.
   */
  public String getProxyUrl(String url) {
    ServerSocket socket = serverSocket;
    if (socket == null || socket.isClosed()) {
      return url;
    }
    try {
      return "http://127.0.0.1:" + socket.getLocalPort() + "/?url=" + URLEncoder.encode(url, "UTF-8");
    } catch (IOException e) {
      return url;
    }
  }

  /** The cache file kept under this key; callers check that it exists. */
  public File getCachedFile(String key) {
    return new File(config.cacheDir, key);
  }

  /** The listener hears the fetches of that URL (or of its proxy URL). */
  public void addDownloadListener(ProxyServer listener, String url) {
    String source = sourceUrl(url);
    List<ProxyServer> list = urlListeners.get(source);
    if (list == null) {
      list = new CopyOnWriteArrayList<>();
      urlListeners.put(source, list);
    }
    list.add(listener);
  }

  /** The listener no longer hears any URL's fetches. */
  public void unregisterCacheListener(ProxyServer listener) {
    for (List<ProxyServer> list : urlListeners.values()) {
      list.remove(listener);
    }
  }

  /** Fetches the video of that URL (or proxy URL) into the cache ahead of play, reporting to the listener. */
  public void startPrecache(ProxyServer listener, final String url) {
    addDownloadListener(listener, url);
    config.executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          fetch(sourceUrl(url), keyOf(url), null);
        } catch (IOException e) {
          // reported to the listeners by fetch
        }
      }
    });
  }

  /** Whether the whole video of that URL (or cache key) is in the cache. */
  public boolean isCached(String urlOrKey) {
    if (urlOrKey == null) {
      return false;
    }
    String key = urlOrKey.contains("://") ? keyOf(urlOrKey) : urlOrKey;
    long length = config.infoStorage.getLength(key);
    return length >= 0 && new File(config.cacheDir, key).length() == length;
  }

  /** Stops the fetch of that URL (or of its proxy URL); it ends with onStop. */
  public void cancel(String url) {
    ProxyTask task = url == null ? null : tasks.get(sourceUrl(url));
    if (task != null) {
      task.cancelled = true;
    }
  }

  /** Stops any fetch of the URL and deletes what the cache holds of it. */
  public void removeCache(String url) {
    if (url == null) {
      return;
    }
    cancel(url);
    String source = sourceUrl(url);
    urlListeners.remove(source);
    new File(config.cacheDir, keyOf(url)).delete();
  }

  private static String sourceUrl(String url) {
    String source = url.startsWith("http://127.0.0.1:") ? Uri.parse(url).getQueryParameter("url") : null;
    return source != null ? source : url;
  }

  /** The cache key a proxy URL names, else the generated key of the URL. */
  private String keyOf(String url) {
    String key = url.startsWith("http://127.0.0.1:") ? Uri.parse(url).getQueryParameter("key") : null;
    return key != null ? key : config.keyGenerator.generate(sourceUrl(url));
  }

  private void serve(Socket socket) {
    String url = null;
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
      String requestLine = reader.readLine();
      if (requestLine == null) {
        return;
      }
      String[] parts = requestLine.split(" ");
      url = parts.length > 1 ? Uri.parse(parts[1]).getQueryParameter("url") : null;
      OutputStream out = socket.getOutputStream();
      if (url == null) {
        out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        return;
      }
      String key = Uri.parse(parts[1]).getQueryParameter("key");
      if (key != null && !config.cacheDir.getCanonicalFile().equals(new File(config.cacheDir, key).getCanonicalFile().getParentFile())) {
        out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        return;
      }
      fetch(url, key != null ? key : config.keyGenerator.generate(url), out);
    } catch (IOException e) {
      // reported by fetch
    } finally {
      try {
        socket.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Answers the URL from the cache file when the whole video is there, else fetches it with the
   * config's client into the cache file, passing it on to out (when given) on the way.
   */
  private void fetch(String url, String key, OutputStream out) throws IOException {
    ProxyTask task = new ProxyTask(url, key);
    tasks.put(url, task);
    try {
      config.eventListener.onStart(url);
      File cacheFile = new File(config.cacheDir, key);
      long length = config.infoStorage.getLength(key);
      if (length >= 0 && cacheFile.length() == length) {
        task.total = length;
        if (out != null) {
          writeHeader(out, length);
        }
        notifySourceReady(task);
        copy(new FileInputStream(cacheFile), out, null, task);
        finish(task);
        config.eventListener.onFinish(url, length, true);
        return;
      }
      Response response = config.client.newCall(config.requestProvider.provide(url)).execute();
      try {
        if (!response.isSuccessful()) {
          throw new IOException("HTTP " + response.code());
        }
        ResponseBody body = response.body();
        long contentLength = body.contentLength();
        task.total = contentLength;
        if (out != null) {
          writeHeader(out, contentLength);
        }
        notifySourceReady(task);
        config.cacheDir.mkdirs();
        long copied = copy(body.byteStream(), out, new FileOutputStream(cacheFile), task);
        if (task.cancelled) {
          finish(task);
          return;
        }
        if (contentLength < 0 || copied == contentLength) {
          config.infoStorage.putLength(key, copied);
        }
        config.cacheStrategy.trim(config.cacheDir);
        finish(task);
        config.eventListener.onFinish(url, copied, false);
      } finally {
        response.close();
      }
    } catch (IOException e) {
      task.endTime = System.currentTimeMillis();
      for (ProxyServer listener : listenersOf(url)) {
        listener.onError(e, task);
      }
      config.eventListener.onError(url, e);
      throw e;
    } finally {
      tasks.remove(url, task);
    }
  }

  private List<ProxyServer> listenersOf(String url) {
    List<ProxyServer> own = urlListeners.get(url);
    return own != null ? own : java.util.Collections.<ProxyServer>emptyList();
  }

  private void notifySourceReady(ProxyTask task) {
    for (ProxyServer listener : listenersOf(task.url)) {
      listener.onSourceReady(task);
    }
  }

  private void finish(ProxyTask task) {
    task.endTime = System.currentTimeMillis();
    for (ProxyServer listener : listenersOf(task.url)) {
      if (task.cancelled) {
        listener.onStop(task);
      } else {
        listener.onComplete(task);
      }
    }
  }

  private static void writeHeader(OutputStream out, long length) throws IOException {
    StringBuilder header = new StringBuilder("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nConnection: close\r\n");
    if (length >= 0) {
      header.append("Content-Length: ").append(length).append("\r\n");
    }
    out.write(header.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
  }

  /** Copies until the end or until the task is cancelled; out and cache may be null. */
  private long copy(InputStream in, OutputStream out, OutputStream cache, ProxyTask task) throws IOException {
    byte[] buffer = new byte[8192];
    long total = 0;
    try {
      int n;
      while (!task.cancelled && (n = in.read(buffer)) != -1) {
        if (cache != null) {
          cache.write(buffer, 0, n);
        }
        if (out != null) {
          out.write(buffer, 0, n);
        }
        total += n;
        task.downloaded = total;
        for (ProxyServer listener : listenersOf(task.url)) {
          listener.onProgress(total, task.total, task);
        }
      }
      if (out != null) {
        out.flush();
      }
    } finally {
      in.close();
      if (cache != null) {
        cache.close();
      }
    }
    return total;
  }
}
