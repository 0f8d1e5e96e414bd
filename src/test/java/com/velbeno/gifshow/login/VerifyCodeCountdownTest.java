/*
 * Checks the resend button's countdown on the phone reset screen, reached from the phone form's
 * forgot-password link and given Canada from the picker, with the main looper's clock moved by
 * hand. No password or code is entered; the test only watches the button after one click.
 */
package com.velbeno.gifshow.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.SelectCountryActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class VerifyCodeCountdownTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Once a code is texted, the resend button counts the wait down a second at a time (utility.CountDownTimer) and comes back after it. */
  @Test public void resendWaitsOutTheCountdown() throws Exception {
    LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
    phone.findViewById(R.id.forgot_password).performClick();
    RetrievePhonePsdActivity reset = Robolectric.buildActivity(RetrievePhonePsdActivity.class, LoginActivityTest.started().intent).setup().get();
    AppTestSupport.waitFor(() -> reset.findViewById(R.id.l_) != null);
    reset.findViewById(R.id.j3).performClick();
    ShadowActivity.IntentForResult picker = LoginActivityTest.started();
    SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class, picker.intent).setup().get();
    ((EditText) countries.findViewById(R.id.search_edit)).setText("Canada");
    AppTestSupport.waitFor(() -> AppTestSupport.clickText(countries.getWindow().getDecorView(), "Canada +1"));
    // The picker's answer is passed in by hand, because Robolectric delivers no result between
    // separately built activities.
    shadowOf(reset).callOnActivityResult(picker.requestCode, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
    ((EditText) reset.findViewById(R.id.l_)).setText("5550730");
    TextView resend = reset.findViewById(R.id.lc);
    resend.performClick();
    // The first label is awaited; after it the clock moves only through idleFor, so the later
    // labels are exact.
    AppTestSupport.waitFor(() -> "Resend (30s)".equals(resend.getText().toString()));
    assertFalse(resend.isEnabled());
    // Ten seconds off a 30-second wait leaves 20, so the label reads "Resend (20s)".
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertEquals("Resend (20s)", resend.getText().toString());
    // Another 20 seconds makes 30 in all, the full wait, so the button shows "Get code" again and
    // is enabled.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    assertEquals("Get code", resend.getText().toString());
    assertTrue(resend.isEnabled());
  }
}
