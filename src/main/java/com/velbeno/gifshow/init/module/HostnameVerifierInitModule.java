/*
 * Replaces the process-wide default hostname verifier for HttpsURLConnection when the context
 * attaches. A null or empty hostname is rejected, and any other hostname is passed to the verifier
 * that was the default before.
 */
package com.velbeno.gifshow.init.module;

import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostnameVerifierInitModule extends AppInitTask {
  @Override public final void onAttachContext(GifshowApplication app) {

    // 非空域名的 ssl 请求交由系统默认校验
    final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
      @Override public boolean verify(String hostname, SSLSession sslSession) {
        return !TextUtils.isEmpty(hostname) && platformVerifier.verify(hostname, sslSession);
      }
    });
  }
}
