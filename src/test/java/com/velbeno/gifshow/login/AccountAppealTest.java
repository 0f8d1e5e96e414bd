/*
 * Covers account appeals. A banned account's phone sign-in must open WebViewActivity with the
 * appeal URL the server attached to the ban, and leave the user signed out. AccountAppealActivity
 * opened with no page must load a default https page. The first test registers and bans a user on
 * the test server, fills the phone login form, submits it, and polls for the started activity.
 */
package com.velbeno.gifshow.login;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.AccountAppealActivity;
import com.velbeno.gifshow.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AccountAppealTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A banned account's sign-in opens the server's appeal page (as ks://account_appeal) and stays signed out. */
  @Test public void bannedAccountIsSentToTheAppealPage() throws Exception {
    // Registration takes the SHA-256 hex of the same password that is typed into the form below in
    // plain text.
    String json = api.post("o/user/register/mobile", "mobile", "5550150", "password", sha256Hex("secret"), "userName", "dee");
    // The user_id is read from the registration reply, so the ban hits exactly this account.
    api.server.ban(AppTestSupport.field(json, "user_id"), "http://127.0.0.1/appeal?case=7");
    LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
    AppTestSupport.waitFor(() -> activity.findViewById(R.id.l_) != null);
    ((EditText) activity.findViewById(R.id.l_)).setText("5550150");
    ((EditText) activity.findViewById(R.id.la)).setText("secret");
    ((TextView) activity.findViewById(R.id.l9)).setText("+1");
    activity.findViewById(R.id.button_login).performClick();
    // A one-slot array lets the lambda keep the intent it found, since a lambda can only capture
    // effectively final locals.
    Intent[] appeal = new Intent[1];
    AppTestSupport.waitFor(() -> (appeal[0] = next(activity)) != null);
    assertEquals("http://127.0.0.1/appeal?case=7", appeal[0].getStringExtra("web_url"));
    assertEquals("ks://account_appeal", appeal[0].getStringExtra("page_uri"));
    assertFalse(GifshowApplication.entityInfo.isLoggedIn());
  }

  /** The appeal screen opened without a page (the profile's banned button) loads the default appeal page over https. */
  @Test public void defaultAppealPageIsLoadedOverHttps() throws Exception {
    AccountAppealActivity appeal = Robolectric.buildActivity(AccountAppealActivity.class).setup().get();
    // String.valueOf turns a null last URL into "null", so an unloaded page fails the prefix check
    // instead of throwing.
    assertTrue(String.valueOf(shadowOf(appeal.mWebView).getLastLoadedUrl()).startsWith("https://m.videoapp.example/de-block/index?userid="));
  }

  /**
   * Any exception from nextStarted becomes an AssertionError, so a failure inside the polling
   * condition shows up as a test failure.
   */
  private static Intent next(LoginPhoneActivity activity) {
    try {
      return AppTestSupport.nextStarted(activity, WebViewActivity.class);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
