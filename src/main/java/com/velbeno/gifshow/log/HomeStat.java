package com.velbeno.gifshow.log;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import com.velbeno.gifshow.GifshowApplication;

import java.nio.charset.StandardCharsets;

import io.reactivex.functions.Consumer;

/**
 * The heartbeat while the home screen is in the foreground: from start until stop it posts the
 * o/clc/r heartbeat every HEARTBEAT_INTERVAL_MS, with the foreground time so far (in ms, base64)
 * as "visible". updatePhotoId holds the id of the followed photo behind a NEW_UPDATE notice;
 * the home tab host clears it once the follow list shows that photo.
 */
public class HomeStat {
  private static final long HEARTBEAT_INTERVAL_MS = 60_000L;
  private static final String LOG_VERSION = "1";

  public String updatePhotoId = "";

  private final Handler handler = new Handler(Looper.getMainLooper());
  private long visibleMs;
  private long startedAt = -1;

  private final Runnable heartbeat = new Runnable() {
    @Override
    public void run() {
      send();
      handler.postDelayed(this, HEARTBEAT_INTERVAL_MS);
    }
  };

  public synchronized void start() {
    if (startedAt >= 0) {
      return;
    }
    startedAt = SystemClock.elapsedRealtime();
    handler.postDelayed(heartbeat, HEARTBEAT_INTERVAL_MS);
  }

  public synchronized void stop() {
    if (startedAt < 0) {
      return;
    }
    visibleMs += SystemClock.elapsedRealtime() - startedAt;
    startedAt = -1;
    handler.removeCallbacks(heartbeat);
  }

  private synchronized long currentVisibleMs() {
    return startedAt < 0 ? visibleMs : visibleMs + SystemClock.elapsedRealtime() - startedAt;
  }

  private void send() {
    String visible = Base64.encodeToString(
        String.valueOf(currentVisibleMs()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    GifshowApplication.getApiService().heartbeat(visible, LOG_VERSION).subscribe(
        Functions.<Object>ignore(), Functions.<Throwable>ignore());
  }

  private static final class Functions {
    static <T> Consumer<T> ignore() {
      return new Consumer<T>() {
        @Override
        public void accept(T t) {
        }
      };
    }
  }
}
