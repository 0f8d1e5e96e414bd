/*
 * Checks that the email form's forgot-password link opens the email reset screen. The email form
 * is built with only an "email" extra. The started intent is taken from Robolectric's record by
 * LoginActivityTest.started and used to build the reset activity, whose content fragment is then
 * checked by type and whose button is checked by text.
 */
package com.velbeno.gifshow.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.googlelogin.RetrieveEmailItemFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class RetrieveEmailPsdActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** "Forgot password" on the email form opens the reset by email: the address's form in its place and the send button. */
  @Test public void forgotPasswordOpensTheEmailReset() throws Exception {
    LoginEmailActivity form = Robolectric.buildActivity(LoginEmailActivity.class,
        new Intent().putExtra("email", "ann@example.com")).setup().get();
    AppTestSupport.assertOnScreen(form, R.id.login_forget);
    form.findViewById(R.id.login_forget).performClick();
    ShadowActivity.IntentForResult started = LoginActivityTest.started();
    assertEquals(RetrieveEmailPsdActivity.class.getName(), started.intent.getComponent().getClassName());
    RetrieveEmailPsdActivity reset = Robolectric.buildActivity(RetrieveEmailPsdActivity.class, started.intent).setup().get();
    // The wait allows for the fragment being attached after setup returns.
    AppTestSupport.waitFor(() -> reset.getSupportFragmentManager().findFragmentById(R.id.login_content) != null);
    assertTrue(reset.getSupportFragmentManager().findFragmentById(R.id.login_content) instanceof RetrieveEmailItemFragment);
    // Comparing with the string resource rather than a literal keeps the check independent of the
    // wording.
    assertEquals(reset.getString(R.string.retrieve_email_send), ((Button) reset.findViewById(R.id.button_retrieve)).getText().toString());
  }
}
