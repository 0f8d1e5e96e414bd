/*
 * Starts KwaiFirebaseMessagingService with an Intent whose extras carry a push's id, title, body
 * and uri, and expects a matching notification. It also calls KwaiFirebaseInstanceIDService's
 * onTokenRefresh and expects the current instance token to be bound on the server.
 */
package com.velbeno.gifshow.service;

import static com.velbeno.gifshow.push.PushJobsTest.runUntil;
import static com.velbeno.gifshow.push.PushJobsTest.shown;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** FCM messages and the upload of the refreshed token. */
@RunWith(AppTestRunner.class)
public class KwaiFirebaseServicesTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  @Test public void messageFromFcmIsShown() throws Exception {
    Intent delivered = new Intent().putExtra("id", "fcm-1").putExtra("title", "sent through fcm").putExtra("body", "open me").putExtra("uri", "kwai://home");
    // The service is created and then given startCommand with flags 0 and startId 1, as a system
    // start would do.
    Robolectric.buildService(KwaiFirebaseMessagingService.class, delivered).create().startCommand(0, 1);
    runUntil(() -> shown("sent through fcm"));
  }

  @Test public void refreshedTokenIsBoundOnTheServer() throws Exception {
    Robolectric.setupService(KwaiFirebaseInstanceIDService.class).onTokenRefresh();
    String token = FirebaseInstanceId.getInstance().getToken();
    // The binding is matched on the prefix "firebase:<token>:" only, using the token
    // FirebaseInstanceId returns after the refresh.
    runUntil(() -> api.server.pushBindings().stream().anyMatch(b -> b.startsWith("firebase:" + token + ":")));
  }
}
