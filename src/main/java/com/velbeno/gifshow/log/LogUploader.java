package com.velbeno.gifshow.log;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;
import com.kuaishou.client.log.base.packages.ClientLog.LogEventBatch;
import com.velbeno.gifshow.log.service.LogController;
import com.velbeno.gifshow.log.store.LogRecordStore;
import com.velbeno.gifshow.log.store.LogStore;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends stored log events to the log server as one serialized LogEventBatch per request. Events
 * that arrive are deleted from the store; those that fail have their failure counted and are
 * sent again with the next upload. Runs on the log service's handler thread.
 */
public class LogUploader {

  private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");
  private static OkHttpClient client;

  Context context;
  LogStore store;
  String url;
  LogConfig config;

  /**
   * Takes store, url and config from LogManager's config on first upload.
   */
  protected LogUploader() {
  }

  public LogUploader(Context context, LogStore store, String url, LogConfig config) {
    this.context = context;
    this.store = store;
    this.url = url;
    this.config = config;
  }

  /**
   * Sends the stored events (at most 500, LogStore.loadRecords).
   */
  public void upload(LogController.JobCallback callback) {
    resolve();
    LogEvent[] events = store == null ? null : store.loadRecords();
    if (events == null || events.length == 0) {
      finish(callback);
      return;
    }
    LogEventBatch batch = new LogEventBatch();
    batch.events = events;
    upload(batch, callback);
  }

  public void upload(LogEventBatch batch, LogController.JobCallback callback) {
    resolve();
    try {
      if (batch == null || batch.events == null || batch.events.length == 0 || store == null) {
        return;
      }
      if (send(batch)) {
        store.deleteRecords(batch.events);
      } else {
        for (LogEvent event : batch.events) {
          store.incrementFailedCount(event.id);
        }
      }
    } finally {
      finish(callback);
    }
  }

  /**
   * Posts the batch; true when the server took it.
   */
  private void resolve() {
    if (config == null && LogManager.logConfig != null) {
      config = LogManager.logConfig;
      context = LogManager.current.context.getApplicationContext();
      store = new LogRecordStore(context, config.getStorePath());
    }
    if (url == null && config != null) {
      url = config.getUploadUrl();
    }
  }

  protected boolean send(LogEventBatch batch) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    Request request = new Request.Builder().url(url)
        .post(RequestBody.create(PROTOBUF, MessageNano.toByteArray(batch))).build();
    try (Response response = client().newCall(request).execute()) {
      return response.isSuccessful();
    } catch (IOException | RuntimeException e) {
      return false;
    }
  }

  private static synchronized OkHttpClient client() {
    if (client == null) {
      client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
          .readTimeout(10, TimeUnit.SECONDS).build();
    }
    return client;
  }

  private static void finish(LogController.JobCallback callback) {
    if (callback != null) {
      callback.onFinished();
    }
  }
}
