package com.velbeno.gifshow.util;

import com.velbeno.utility.HandlerUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a url into a file with up to threadCount parallel byte ranges (one request when the
 * server gives no length or takes no ranges), trying the whole download retries more times on a
 * failure. The callback runs on the main thread.
 */
public final class MultiThreadDownloader {
  private static final OkHttpClient CLIENT = new OkHttpClient();

  public static void startDownload(final String url, final String path, final int threadCount,
      final int retries, final DownloadCallback callback) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        Exception error = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
          try {
            final boolean done = new MultiThreadDownloader(url, path, callback).download(threadCount);
            HandlerUtils.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (done) {
                  callback.onFinish();
                } else {
                  callback.onStart();
                }
              }
            });
            return;
          } catch (Exception e) {
            error = e;
          }
        }
        final Exception failure = error;
        HandlerUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            callback.onError(failure);
          }
        });
      }
    }, "update-download").start();
  }

  private final String url;
  private final String path;
  private final DownloadCallback callback;
  private final AtomicInteger already = new AtomicInteger();
  private volatile boolean cancelled;
  private int total;

  private MultiThreadDownloader(String url, String path, DownloadCallback callback) {
    this.url = url;
    this.path = path;
    this.callback = callback;
  }

  /** Returns false when the callback cancelled the download. */
  private boolean download(int threadCount) throws Exception {
    long length;
    boolean ranges;
    try (Response head = CLIENT.newCall(new Request.Builder().url(url).head().build()).execute()) {
      length = head.isSuccessful() ? head.body().contentLength() : -1;
      if (length < 0) {
        String header = head.header("Content-Length");
        length = header == null ? -1 : Long.parseLong(header);
      }
      ranges = "bytes".equals(head.header("Accept-Ranges"));
    }
    File file = new File(path);
    file.delete();
    if (length <= 0 || !ranges || threadCount <= 1) {
      total = (int) Math.max(length, 0);
      fetch(file, -1, -1);
      return !cancelled;
    }
    total = (int) length;
    try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
      out.setLength(length);
    }
    long part = (length + threadCount - 1) / threadCount;
    final List<Exception> errors = new ArrayList<>();
    List<Thread> threads = new ArrayList<>();
    for (long start = 0; start < length; start += part) {
      final long from = start;
      final long to = Math.min(start + part, length) - 1;
      final File target = file;
      Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            fetch(target, from, to);
          } catch (Exception e) {
            synchronized (errors) {
              errors.add(e);
            }
            cancelled = true;
          }
        }
      });
      threads.add(thread);
      thread.start();
    }
    for (Thread thread : threads) {
      thread.join();
    }
    if (!errors.isEmpty()) {
      throw errors.get(0);
    }
    return !cancelled;
  }

  /** Writes the range from..to (the whole body when from is -1) at its place in the file. */
  private void fetch(File file, long from, long to) throws IOException {
    Request.Builder request = new Request.Builder().url(url);
    if (from >= 0) {
      request.header("Range", "bytes=" + from + "-" + to);
    }
    try (Response response = CLIENT.newCall(request.build()).execute();
        RandomAccessFile out = new RandomAccessFile(file, "rw")) {
      if (!response.isSuccessful()) {
        throw new IOException("HTTP " + response.code() + " for " + url);
      }
      out.seek(Math.max(from, 0));
      InputStream in = response.body().byteStream();
      byte[] buffer = new byte[8192];
      int read;
      while (!cancelled && (read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
        report(already.addAndGet(read));
      }
    }
  }

  private void report(final int bytes) {
    HandlerUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!cancelled && callback.onProgress(bytes, total)) {
          cancelled = true;
        }
      }
    });
  }
}
