package com.velbeno.gifshow.util;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads a URL into a file on a thread of its own, reporting to a DownloadCallback on the main
 * thread. A failed attempt is tried again up to retries more times; a cancel from onProgress
 * stops it and deletes the partial file.
 */
public final class MultiThreadDownloader {

  public static void startDownload(final String url, final String filePath, final int timeoutSeconds,
      final int retries, final DownloadCallback callback) {
    final Handler main = new Handler(Looper.getMainLooper());
    new Thread("apk-download") {
      @Override
      public void run() {
        main.post(callback::onStart);
        Exception error = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
          try {
            if (download(url, filePath, timeoutSeconds, main, callback)) {
              main.post(callback::onFinish);
            } else {
              new java.io.File(filePath).delete();
            }
            return;
          } catch (IOException e) {
            error = e;
          }
        }
        final Exception failure = error;
        main.post(() -> callback.onError(failure));
      }
    }.start();
  }

  /** False when the callback cancelled the download. */
  private static boolean download(String url, String filePath, int timeoutSeconds, Handler main,
      final DownloadCallback callback) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setConnectTimeout(timeoutSeconds * 1000);
    connection.setReadTimeout(timeoutSeconds * 1000);
    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(filePath)) {
      if (connection.getResponseCode() / 100 != 2) {
        throw new IOException("HTTP " + connection.getResponseCode());
      }
      final int total = connection.getContentLength();
      final AtomicBoolean cancelled = new AtomicBoolean();
      byte[] buffer = new byte[16 * 1024];
      int done = 0;
      for (int n; (n = in.read(buffer)) > 0 && !cancelled.get(); ) {
        out.write(buffer, 0, n);
        final int already = done += n;
        main.post(() -> cancelled.compareAndSet(false, callback.onProgress(already, total)));
      }
      return !cancelled.get();
    } finally {
      connection.disconnect();
    }
  }
}
