package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The old web page (ks://webview): a verified user's badge on the profile opens the verification page. */
@RunWith(AppTestRunner.class)
public class WebViewActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Signed in, the badge's page loads in the old container with the user's token as a cookie of its host. */
  @Test public void verifiedBadgeOpensItsPageWithTheSessionCookie() throws Exception {
    String uid = api.uidOf(api.publishAs("5557901", "vera", "a heron"));
    String page = "http://" + api.server.hostSetting() + "/verified/" + uid;
    api.server.verify(uid, page);
    api.signIn("5557902", "walt");
    ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://profile/" + uid))).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(profile.getWindow().getDecorView(), "vera")
        && profile.findViewById(R.id.verify_icon).isShown() && profile.findViewById(R.id.follow_button).isEnabled());
    profile.findViewById(R.id.verify_icon).performClick();
    Intent started = AppTestSupport.nextStarted(profile, WebViewActivity.class);
    WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    assertEquals(page, shadowOf(web.mWebView).getLastLoadedUrl());
    String cookies = CookieManager.getInstance().getCookie(Uri.parse(page).getHost());
    assertTrue(cookies, cookies.contains("token=" + GifshowApplication.entityInfo.getToken()));
  }

  /** An app link in the page opens its screen with the app's own way back in place of the page's, and the page closes. */
  @Test public void appLinkOpensItsScreenAndClosesThePage() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
        .putExtra(WebViewActivity.KEY_URL, "http://" + api.server.hostSetting() + "/page");
    WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    assertFalse(web.webViewClient.shouldOverrideUrlLoading(web.mWebView, "kwai://profile/42?backURL=http%3A%2F%2Fpage&from=web"));
    Uri link = AppTestSupport.nextStarted(web, ProfileActivity.class).getData();
    assertEquals("42", link.getLastPathSegment());
    assertEquals("web", link.getQueryParameter("from"));
    assertEquals("kwai://action/bringToFront", link.getQueryParameter("backURL"));
    assertTrue(web.isFinishing());
  }
}
