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
      config.eventListener.onStart(url);
      String key = config.keyGenerator.generate(url);
      File cacheFile = new File(config.cacheDir, key);
      long length = config.infoStorage.getLength(key);
      if (length >= 0 && cacheFile.length() == length) {
        writeHeader(out, length);
        copy(new FileInputStream(cacheFile), out, null);
        config.eventListener.onFinish(url, length, true);
        return;
      }
      Response response = config.client.newCall(config.requestProvider.provide(url)).execute();
      try {
        ResponseBody body = response.body();
        long contentLength = body.contentLength();
        writeHeader(out, contentLength);
        config.cacheDir.mkdirs();
        long copied = copy(body.byteStream(), out, new FileOutputStream(cacheFile));
        if (contentLength < 0 || copied == contentLength) {
          config.infoStorage.putLength(key, copied);
        }
        config.cacheStrategy.trim(config.cacheDir);
        config.eventListener.onFinish(url, copied, false);
      } finally {
        response.close();
      }
    } catch (IOException e) {
      if (url != null) {
        config.eventListener.onError(url, e);
      }
    } finally {
      try {
        socket.close();
      } catch (IOException ignored) {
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

  private static long copy(InputStream in, OutputStream out, OutputStream cache) throws IOException {
    byte[] buffer = new byte[8192];
    long total = 0;
    try {
      int n;
      while ((n = in.read(buffer)) != -1) {
        if (cache != null) {
          cache.write(buffer, 0, n);
        }
        out.write(buffer, 0, n);
        total += n;
      }
      out.flush();
    } finally {
      in.close();
      if (cache != null) {
        cache.close();
      }
    }
    return total;
  }
}
