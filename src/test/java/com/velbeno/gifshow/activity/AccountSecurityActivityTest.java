/*
 * Drives the account security screen under Robolectric against a test server that AppTestSupport
 * starts for each test and that tearDown stops. Each test registers and signs in a fresh account
 * through LoginManager. turnOn then builds the screen, waits for it to settle and clicks the
 * protect switch. The tests then check server state, the next activity started for a result, or
 * text on screen.
 */
package com.velbeno.gifshow.activity;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.login.BindPhoneActivity;
import com.velbeno.gifshow.users.list.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import androidx.test.platform.app.InstrumentationRegistry;

@RunWith(AppTestRunner.class)
public class AccountSecurityActivityTest {
  /**
   * A new instance for each test, so accounts and server state from one test do not carry into the
   * next; every test posts its setup requests to it.
   */
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    // Stops what setUp started, so each test gets its own server.
    api.stop();
  }

  private AccountSecurityActivity turnOn() throws Exception {
    AccountSecurityActivity activity = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
    // The switch is clicked only once no fragment tagged "runner" is attached, so the click does
    // not land while that fragment is still present.
    AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("runner") == null);
    activity.findViewById(R.id.protect_switch).performClick();
    return activity;
  }

  /** The switch turns device verification on at the server, and this phone becomes its trusted device. */
  @Test public void switchTurnsVerificationOn() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5550740", "password", sha256Hex("pw"), "userName", "jo");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5550740", "pw"));
    // Read before turnOn so the server queries below are made as the same signed-in user.
    String token = GifshowApplication.entityInfo.getString("gifshow_token", null);
    turnOn();
    // Waits for the app's own status to reach 1 before asking the server, so the server checks do
    // not race the request the switch sent.
    AppTestSupport.waitFor(() -> AccountSecurityHelper.getTrustDeviceStatus() == 1);
    assertTrue(api.post("o/trust/device/userStatus", "token", token).contains("\"trustDeviceOn\":true"));
    assertTrue(api.post("o/trust/device/list", "token", token).contains("\"id\":\"" + GifshowApplication.deviceModel + "\""));
  }

  /** An account with no phone is sent to bind one first. */
  @Test public void accountWithoutPhoneIsSentToBindOne() throws Exception {
    api.post("o/user/register/email", "email", "kim@example.com", "password", sha256Hex("pw"), "userName", "kim");
    AppTestSupport.await(new LoginManager().loginWithEmail(false, "kim@example.com", "pw"));
    turnOn();
    // Only peeks, so the wait does not consume the recorded start; the get on the next line then
    // takes it.
    AppTestSupport.waitFor(() -> ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()), "peekNextStartedActivityForResult") != null);
    ShadowActivity.IntentForResult started = ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()), "getNextStartedActivityForResult");
    Intent intent = started.intent;
    assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
  }

  /** The trusted device's row names its system and model, as the device's requests report them. */
  @Test public void trustedDeviceRowNamesSystemAndModel() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5550741", "password", sha256Hex("pw"), "userName", "al");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5550741", "pw"));
    AccountSecurityActivity activity = turnOn();
    // The row is found by its text anywhere in the window: the application's imei and osVersion
    // joined by a single space.
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(),
        GifshowApplication.imei + " " + GifshowApplication.osVersion));
  }
}
