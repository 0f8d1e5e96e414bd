/*
 * Checks the two ways GoogleSSOActivity ends as a cancel. One test calls GooglePlatform.login from
 * a LoginActivity, builds the SSO screen from the intent that login started for a result, and
 * feeds that screen's result code and intent back into the login screen, so the callback given to
 * login receives them. The other builds the SSO screen alone and answers its consent request
 * directly.
 */
package com.velbeno.gifshow.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.login.LoginActivity;
import com.velbeno.gifshow.login.LoginActivityTest;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.share.login.GooglePlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class GoogleSSOActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * The Google platform's sign-in runs its SSO screen for a result; the sign-in service (a stand-in that has no
   * account) refuses the connection, so the screen hands back RESULT_CANCELED with the failure, and no token is kept.
   */
  @Test public void refusedConnectionComesBackCanceledWithTheFailure() throws Exception {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
        PluginLoader.getPlugin(LoginPlugin.class).buildLoginIntent(RuntimeEnvironment.getApplication(), 0, null, null)).setup().get();
    // Starts at 1 rather than RESULT_CANCELED (0), so a callback that never ran could not pass the
    // check below.
    int[] result = {1};
    Intent[] data = new Intent[1];
    // The callback copies its code and intent out through one-element arrays, since a lambda can
    // only capture effectively final locals.
    new GooglePlatform(login).login(login, (code, intent) -> {
      result[0] = code;
      data[0] = intent;
    });
    // The intent the login screen started for a result, with its request code, which is reused
    // below to route the answer back.
    ShadowActivity.IntentForResult started = LoginActivityTest.started();
    assertEquals(GoogleSSOActivity.class.getName(), started.intent.getComponent().getClassName());
    GoogleSSOActivity sso = Robolectric.buildActivity(GoogleSSOActivity.class, started.intent).setup().get();
    AppTestSupport.waitFor(sso::isFinishing);
    // The SSO screen's own result is delivered to the login screen under the same request code,
    // which is how it reaches the callback passed to login.
    shadowOf(login).callOnActivityResult(started.requestCode, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
    assertEquals(Activity.RESULT_CANCELED, result[0]);
    assertTrue(data[0].getSerializableExtra("exception") instanceof SSOLoginFailedException);
    // A new GooglePlatform still reports no sign-in, so the refused attempt kept no token.
    assertFalse(new GooglePlatform(login).isLogined());
  }

  /** Declining Google's consent screen (it answers request code 1) ends the SSO screen as a cancel instead of asking again. */
  @Test public void decliningConsentComesBackCanceled() throws Exception {
    GoogleSSOActivity sso = Robolectric.buildActivity(GoogleSSOActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), GoogleSSOActivity.class)).setup().get();
    // Request code 1 with RESULT_CANCELED and no data, the answer of a declined consent screen.
    shadowOf(sso).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
    assertTrue(sso.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(sso).getResultCode());
    // A decline carries an SSOCancelException, unlike the SSOLoginFailedException of a refused
    // connection in the test above.
    assertTrue(shadowOf(sso).getResultIntent().getSerializableExtra("exception") instanceof SSOCancelException);
  }
}
