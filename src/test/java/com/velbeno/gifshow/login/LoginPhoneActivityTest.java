/*
 * Checks the phone password form on its own, built with no starting intent, against the per-test
 * server. A registered number with the right password finishes the form with RESULT_OK and a
 * signed-in user; a wrong password leaves it open and signed out. fill opens the form, waits for
 * its fields, sets country code +1 and clicks login without waiting, so each test picks what to
 * wait for.
 */
package com.velbeno.gifshow.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class LoginPhoneActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  private LoginPhoneActivity fill(String phone, String password) throws Exception {
    LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
    AppTestSupport.waitFor(() -> activity.findViewById(R.id.l_) != null);
    AppTestSupport.assertOnScreen(activity, R.id.l_, R.id.la, R.id.button_login);
    ((EditText) activity.findViewById(R.id.l_)).setText(phone);
    ((EditText) activity.findViewById(R.id.la)).setText(password);
    ((TextView) activity.findViewById(R.id.l9)).setText("+1");
    activity.findViewById(R.id.button_login).performClick();
    return activity;
  }

  /** Accounts are registered as the app's sign-up sends them: the password's SHA-256. */
  @Test public void phoneAndPasswordSignIn() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5550100", "password", sha256Hex("secret"), "userName", "bea");
    LoginPhoneActivity activity = fill("5550100", "secret");
    AppTestSupport.waitFor(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // entityInfo is app-wide user state, so the name check shows the server's user was stored, not
    // just that a result code was set.
    assertTrue(GifshowApplication.entityInfo.isLoggedIn());
    assertEquals("bea", GifshowApplication.entityInfo.getName());
  }

  @Test public void wrongPasswordKeepsTheFormOpen() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5550101", "password", sha256Hex("secret"), "userName", "cy");
    LoginPhoneActivity activity = fill("5550101", "nope");
    // Waits until no fragment tagged "runner" is left; checking isFinishing at once would pass
    // even if the form closed later.
    AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("runner") == null);
    assertFalse(activity.isFinishing());
    assertFalse(GifshowApplication.entityInfo.isLoggedIn());
  }
}
