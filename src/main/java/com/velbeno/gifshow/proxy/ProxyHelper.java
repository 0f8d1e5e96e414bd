package com.velbeno.gifshow.proxy;

import android.util.Log;

import com.velbeno.video.proxy.net.ProxyEventListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The app's pieces for the video proxy's client and events.
 */
public final class ProxyHelper {
  private static final String TAG = "VideoProxy";

  private ProxyHelper() {
  }

  /**
   * Turns an unsuccessful upstream answer into an IOException, so that an error page is never
   * passed on to the player or written to the cache as video.
   */
  public static final class ProxyInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
      Response response = chain.proceed(chain.request());
      if (!response.isSuccessful()) {
        response.close();
        throw new IOException("HTTP " + response.code() + " for " + chain.request().url());
      }
      return response;
    }
  }

  /**
   * Logs what the proxy serves.
   */
  public static final class LogEventListener implements ProxyEventListener {
    @Override
    public void onStart(String url) {
      Log.d(TAG, "start " + url);
    }

    @Override
    public void onFinish(String url, long bytes, boolean fromCache) {
      Log.d(TAG, "finish " + url + " " + bytes + (fromCache ? " from cache" : ""));
    }

    @Override
    public void onError(String url, Throwable error) {
      Log.w(TAG, "error " + url, error);
    }
  }
}
