/*
 * Tests the phone password reset reached from the phone form's forgot-password link, against the
 * per-test server. reset walks the whole screen: it checks the country-code label shows once,
 * picks Canada through the picker and hands its result back, fills the number and password, asks
 * for a code, types the code the server recorded and submits. One test passes the reset's result
 * on to the phone form and checks sign-in and both passwords on the server; the other uses an
 * unregistered number and checks that nothing changes.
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
import com.velbeno.gifshow.activity.SelectCountryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class RetrievePhonePsdActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The phone form's forgot-password link opens the reset: the country from the picker, the number, the code texted to it and a new password. */
  private RetrievePhonePsdActivity reset(LoginPhoneActivity phone, String number, String password) throws Exception {
    AppTestSupport.waitFor(() -> phone.findViewById(R.id.l_) != null);
    AppTestSupport.assertOnScreen(phone, R.id.forgot_password);
    phone.findViewById(R.id.forgot_password).performClick();
    ShadowActivity.IntentForResult started = LoginActivityTest.started();
    assertEquals(RetrievePhonePsdActivity.class.getName(), started.intent.getComponent().getClassName());
    RetrievePhonePsdActivity reset = Robolectric.buildActivity(RetrievePhonePsdActivity.class, started.intent).setup().get();
    AppTestSupport.waitFor(() -> reset.findViewById(R.id.l_) != null);
    AppTestSupport.assertOnScreen(reset, R.id.j3, R.id.l_, R.id.la, R.id.lc, R.id.ld, R.id.button_retrieve_phone);
    // One "Country code" or the code detected: it read twice, over the row and the code, or over the detected code.
    assertEquals(1, countryCodeLabels(reset.getWindow().getDecorView()) + (((TextView) reset.findViewById(R.id.l9)).length() > 0 ? 1 : 0));
    AppTestSupport.tap(reset.findViewById(R.id.j3));
    ShadowActivity.IntentForResult picker = LoginActivityTest.started();
    SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class, picker.intent).setup().get();
    ((EditText) countries.findViewById(R.id.search_edit)).setText("Canada");
    // clickText returns false until the filtered row exists, so waitFor retries it.
    AppTestSupport.waitFor(() -> AppTestSupport.clickText(countries.getWindow().getDecorView(), "Canada +1"));
    shadowOf(reset).callOnActivityResult(picker.requestCode, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
    assertEquals("+1", ((TextView) reset.findViewById(R.id.l9)).getText().toString());
    ((EditText) reset.findViewById(R.id.l_)).setText(number);
    ((EditText) reset.findViewById(R.id.la)).setText(password);
    reset.findViewById(R.id.lc).performClick();
    // codeSentTo stays null until the server has recorded a code for that number.
    AppTestSupport.waitFor(() -> api.server.codeSentTo(number) != null);
    ((EditText) reset.findViewById(R.id.ld)).setText(api.server.codeSentTo(number));
    reset.findViewById(R.id.button_retrieve_phone).performClick();
    // The submit click is not waited on; each caller waits for the outcome it expects.
    return reset;
  }

  /** A reset by texted code signs in with the new password and closes the phone form signed in; the old password stops working. */
  @Test public void resetByTextedCode() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5550720", "password", sha256Hex("old"), "userName", "hank");
    LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
    RetrievePhonePsdActivity reset = reset(phone, "5550720", "newpass12");
    AppTestSupport.waitFor(reset::isFinishing);
    // Request code 1 is passed as a literal here, not read from a started record.
    shadowOf(phone).callOnActivityResult(1, shadowOf(reset).getResultCode(), null);
    assertTrue(phone.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
    assertEquals("hank", GifshowApplication.entityInfo.getName());
    // A token for the new hash and result 0 for the old one show that the password was replaced,
    // not added.
    assertTrue(api.post("o/user/login/mobile", "mobile", "5550720", "password", sha256Hex("newpass12")).contains("\"token\""));
    assertTrue(api.post("o/user/login/mobile", "mobile", "5550720", "password", sha256Hex("old")).contains("\"result\":0"));
  }

  /** A number with no account is refused: the reset stays open and nobody is signed in. */
  @Test public void unknownNumberIsRefused() throws Exception {
    LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
    RetrievePhonePsdActivity reset = reset(phone, "5550729", "newpass12");
    // Asserting straight away would pass before any answer arrived, so the test first waits for
    // the "runner" fragment to be gone.
    AppTestSupport.waitFor(() -> reset.getSupportFragmentManager().findFragmentByTag("runner") == null);
    assertFalse(reset.isFinishing());
    assertFalse(GifshowApplication.entityInfo.isLoggedIn());
  }

  /** How many shown texts under v read "Country code", as text or hint. */
  private static int countryCodeLabels(android.view.View v) {
    // A shown TextView ends the walk: it reads its text, or its hint when the text is empty and a
    // hint exists, and counts 1 only for an exact "Country code".
    if (v instanceof TextView && v.isShown()) {
      TextView t = (TextView) v;
      return "Country code".contentEquals(t.getText().length() > 0 || t.getHint() == null ? t.getText() : t.getHint()) ? 1 : 0;
    }
    int n = 0;
    // Groups sum over all their children; isShown fails under a hidden ancestor, so labels in
    // hidden parts count 0.
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) n += countryCodeLabels(((android.view.ViewGroup) v).getChildAt(i));
    }
    return n;
  }
}
