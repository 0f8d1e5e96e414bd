/*
 * Drives the bind-phone screen end to end against the server reached through the AppTestSupport
 * made in setUp and stopped in tearDown. The account is made by a direct server call and signed in
 * through LoginManager before the screen opens, so the screen runs for a signed-in email account.
 * The country picker is built as its own activity, and its result is handed back by hand through
 * callOnActivityResult, since Robolectric delivers no result between separately built activities.
 * The last check goes to the server, not the screen: the number and its new password must sign in
 * as the same user.
 */
package com.velbeno.gifshow.login;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.users.list.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import com.velbeno.gifshow.activity.SelectCountryActivity;

@RunWith(AppTestRunner.class)
public class BindPhoneActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** An email account binds a number by the code texted to it; from then on it signs in with that number too. */
  @Test public void bindsNumberByTextedCode() throws Exception {
    api.post("o/user/register/email", "email", "lea@example.com", "password", sha256Hex("pw"), "userName", "lea");
    // await blocks on the login call, so the session exists before the bind intent is built.
    AppTestSupport.await(new LoginManager().loginWithEmail(false, "lea@example.com", "pw"));
    BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
        PluginLoader.getPlugin(LoginPlugin.class).buildBindPhoneIntent(RuntimeEnvironment.getApplication(), false, false, null, "test", 0)).setup().get();
    AppTestSupport.waitFor(() -> bind.findViewById(R.id.bind_phone_country_code) != null);
    bind.findViewById(R.id.bind_phone_country_code).performClick();
    ShadowActivity.IntentForResult picker = LoginActivityTest.started();
    SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class, picker.intent).setup().get();
    ((EditText) countries.findViewById(R.id.search_edit)).setText("Canada");
    // clickText is retried until the filtered row shows, and it clicks the row once found.
    AppTestSupport.waitFor(() -> AppTestSupport.clickText(countries.getWindow().getDecorView(), "Canada +1"));
    shadowOf(bind).callOnActivityResult(picker.requestCode, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
    assertEquals("+1", ((TextView) bind.findViewById(R.id.bind_phone_country_code)).getText().toString());
    ((EditText) bind.findViewById(R.id.bind_phone_number)).setText("5550750");
    ((EditText) bind.findViewById(R.id.bind_phone_password)).setText("phonepw1");
    bind.findViewById(R.id.bind_phone_send_code).performClick();
    // The code is read from the server's record of what it sent to this number; the wait covers
    // the request the send button starts.
    AppTestSupport.waitFor(() -> api.server.codeSentTo("5550750") != null);
    ((EditText) bind.findViewById(R.id.bind_phone_code)).setText(api.server.codeSentTo("5550750"));
    bind.findViewById(R.id.bind_phone_submit).performClick();
    AppTestSupport.waitFor(bind::isFinishing);
    assertTrue(api.post("o/user/login/mobile", "mobile", "5550750", "password", sha256Hex("phonepw1")).contains("\"user_name\":\"lea\""));
  }
}
