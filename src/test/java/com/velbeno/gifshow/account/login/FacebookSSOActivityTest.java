/*
 * Walks a cancelled Facebook sign-in through three activities by hand: the login screen, the SSO
 * activity built from the intent it starts, and a simulated cancelled result from Facebook's
 * activity. Results are passed back with callOnActivityResult using each captured request code,
 * since Robolectric does not run started activities by itself.
 */
package com.velbeno.gifshow.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.login.SSOCancelException;
import com.velbeno.gifshow.login.LoginActivity;
import com.velbeno.gifshow.login.LoginActivityTest;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class FacebookSSOActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * The entry screen's Facebook button runs the Facebook SSO screen for a result, which opens Facebook's sign-in page;
   * backing out of that page hands back RESULT_CANCELED with the cancel, and the entry screen stays open, signed out.
   */
  @Test public void backingOutOfFacebookComesBackCanceled() throws Exception {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
        PluginLoader.getPlugin(LoginPlugin.class).buildLoginIntent(RuntimeEnvironment.getApplication(), 0, null, null)).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(login.getWindow().getDecorView(), login.getString(R.string.continue_with_facebook)));
    assertTrue(AppTestSupport.clickText(login.getWindow().getDecorView(), login.getString(R.string.continue_with_facebook)));
    ShadowActivity.IntentForResult started = LoginActivityTest.started();
    assertEquals(FacebookSSOActivity.class.getName(), started.intent.getComponent().getClassName());
    // Building the SSO activity from the captured intent takes the place of the system starting
    // it.
    FacebookSSOActivity sso = Robolectric.buildActivity(FacebookSSOActivity.class, started.intent).setup().get();
    ShadowActivity.IntentForResult facebook = LoginActivityTest.started();
    assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
    // A null data intent with RESULT_CANCELED is what backing out of the sign-in page delivers
    // here.
    shadowOf(sso).callOnActivityResult(facebook.requestCode, Activity.RESULT_CANCELED, null);
    // The SSO activity finishes on its own after the result; only then are its result code and
    // intent read.
    AppTestSupport.waitFor(sso::isFinishing);
    assertEquals(Activity.RESULT_CANCELED, shadowOf(sso).getResultCode());
    assertTrue(shadowOf(sso).getResultIntent().getSerializableExtra("exception") instanceof SSOCancelException);
    // The original request code lets the login screen match this result to the SSO request it
    // made.
    shadowOf(login).callOnActivityResult(started.requestCode, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
    // Cancelling must leave the login screen open and the session signed out.
    assertFalse(login.isFinishing());
    assertFalse(GifshowApplication.entityInfo.isLoggedIn());
  }
}
