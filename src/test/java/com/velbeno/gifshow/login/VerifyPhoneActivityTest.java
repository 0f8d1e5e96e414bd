/*
 * Runs the phone sign-in screen and the code-verification screen under Robolectric against the
 * AppTestSupport backend. The test registers an account and opens device trust for it through
 * backend posts. It then fills the sign-in form and builds VerifyPhoneActivity from the intent the
 * sign-in screen started. The verification result is handed back to the sign-in screen by hand,
 * because Robolectric does not pass results between activities. The user counts as signed in only
 * after that result arrives.
 */
package com.velbeno.gifshow.login;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class VerifyPhoneActivityTest {
  /**
   * Created before each test and stopped after it, so no test reuses another's backend helper.
   */
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** With device verification on (turned on from another phone), a password sign-in here first verifies the number by texted code, then goes through. */
  @Test public void newDeviceVerifiesByCode() throws Exception {
    // The registration sends the SHA-256 hex digest of "secret", while the form below is given the
    // plain text. The JSON reply carries the token used in the next post.
    String json = api.post("o/user/register/mobile", "mobile", "5550730", "password", sha256Hex("secret"), "userName", "ivy");
    // The regex replaces the whole reply with the token's value, so a reply like
    // {"token":"abc","x":1} becomes abc.
    api.post("o/trust/device/open", "token", json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"), "did", "other-phone");
    LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
    // Polls until the view exists instead of assuming the layout is complete as soon as setup
    // returns.
    AppTestSupport.waitFor(() -> phone.findViewById(R.id.l_) != null);
    AppTestSupport.assertOnScreen(phone, R.id.l_, R.id.la, R.id.button_login);
    ((EditText) phone.findViewById(R.id.l_)).setText("5550730");
    ((EditText) phone.findViewById(R.id.la)).setText("secret");
    ((TextView) phone.findViewById(R.id.l9)).setText("+1");
    // LoginActivityTest.started() reads back the activity this click started for a result, along
    // with the request code that is reused below.
    phone.findViewById(R.id.button_login).performClick();
    ShadowActivity.IntentForResult started = LoginActivityTest.started();
    assertEquals(VerifyPhoneActivity.class.getName(), started.intent.getComponent().getClassName());
    // The password alone must not sign the user in while verification is still open.
    assertFalse(GifshowApplication.entityInfo.isLoggedIn());
    VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, started.intent).setup().get();
    // Waits until this view holds some text, not merely until it exists.
    AppTestSupport.waitFor(() -> verify.findViewById(R.id.j5) != null && ((TextView) verify.findViewById(R.id.j5)).length() > 0);
    AppTestSupport.assertOnScreen(verify, R.id.j9, R.id.j_, R.id.ja);
    verify.findViewById(R.id.j9).performClick();
    // The test backend records the code it texted, so the test reads the code from the backend
    // instead of from a message.
    AppTestSupport.waitFor(() -> api.server.codeSentTo("5550730") != null);
    ((EditText) verify.findViewById(R.id.j_)).setText(api.server.codeSentTo("5550730"));
    verify.findViewById(R.id.ja).performClick();
    AppTestSupport.waitFor(verify::isFinishing);
    // The result is passed by hand under the same request code the sign-in screen used when it
    // started verification.
    shadowOf(phone).callOnActivityResult(started.requestCode, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
    AppTestSupport.waitFor(phone::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
    assertEquals("ivy", GifshowApplication.entityInfo.getName());
  }
}
