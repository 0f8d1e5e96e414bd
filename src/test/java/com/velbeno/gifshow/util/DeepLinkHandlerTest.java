/*
 * Feeds deferred app links straight into DeepLinkHandler's callback on a running home screen,
 * without any fetch by the SDK. Each test then checks which screen gets started and that the test
 * server records the link among its promotions. link() builds the AppLinkData from an intent, the
 * way the SDK reads it: an al_applink_data bundle holding target_url.
 */
package com.velbeno.gifshow.util;

import static com.velbeno.gifshow.push.PushJobsTest.runUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.applinks.AppLinkData;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class DeepLinkHandlerTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  private static AppLinkData link(String uri) {
    Bundle applink = new Bundle();
    applink.putString("target_url", uri);
    return AppLinkData.createFromAlApplinkData(new Intent().putExtra("al_applink_data", applink));
  }

  /** The deferred app link Facebook hands back to the home screen opens its screen and is reported to the server. */
  @Test public void deferredLinkOpensItsScreenAndIsReported() throws Exception {
    String uid = AppTestSupport.field(api.post("o/user/register/mobile", "mobile", "5550801", "password", "pw", "userName", "dee"), "user_id");
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    // The handler's static switch is turned on before the callback fires.
    DeepLinkHandler.enabled = true;
    new DeepLinkHandler.DeepLinkCallback(home, (byte) 0).onDeferredAppLinkDataFetched(link("kwai://profile/" + uid));
    assertNotNull(AppTestSupport.nextStarted(home, ProfileActivity.class));
    // runUntil keeps waiting until the server's promotion list holds the exact link string.
    runUntil(() -> api.server.promotions().contains("kwai://profile/" + uid));
  }

  /** A deferred link to the home screen, where the app already is, starts nothing but is still reported. */
  @Test public void deferredHomeLinkStartsNothingButIsReported() throws Exception {
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    DeepLinkHandler.enabled = true;
    new DeepLinkHandler.DeepLinkCallback(home, (byte) 0).onDeferredAppLinkDataFetched(link("kwai://home/hot"));
    runUntil(() -> api.server.promotions().contains("kwai://home/hot"));
    // Checked only after the report has landed, so a home screen started along the way would still
    // be caught.
    assertNull(AppTestSupport.nextStarted(home, NewHomeActivity.class));
  }
}
