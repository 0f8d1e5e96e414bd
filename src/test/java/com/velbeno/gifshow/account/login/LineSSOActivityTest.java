/*
 * Starts a LINE login through the adapter that ShareRegistry creates by platform name, runs the
 * SSO activity it requests, and forwards that activity's result to the login screen. The callback
 * given to login records the result code and data. These are checked only after the forwarding,
 * together with the saved LINE login state.
 */
package com.velbeno.gifshow.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.activity.login.SSOLoginFailedException;
import com.velbeno.gifshow.login.LoginActivity;
import com.velbeno.gifshow.login.LoginActivityTest;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.share.ShareRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class LineSSOActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * LINE is among the login platforms the app lists, and the platform the app makes by its name runs its SSO screen
   * for a result; LINE (a stand-in without the LINE app) fails the login, so the screen hands back RESULT_CANCELED
   * with the failure, and no token is kept.
   */
  @Test public void failedLineLoginComesBackCanceledWithTheFailure() throws Exception {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
        PluginLoader.getPlugin(LoginPlugin.class).buildLoginIntent(RuntimeEnvironment.getApplication(), 0, null, null)).setup().get();
    assertTrue(SharePlatformFactory.getLoginPlatforms(login).toString().contains("\"platform\":\"line\""));
    // The code starts at 1, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so reading 0
    // later shows the callback ran. One-element arrays let the lambda write into them.
    int[] result = {1};
    Intent[] data = new Intent[1];
    ShareRegistry.newLoginAdapter("line", login).login(login, (code, intent) -> {
      result[0] = code;
      data[0] = intent;
    });
    ShadowActivity.IntentForResult started = LoginActivityTest.started();
    assertEquals(LineSSOActivity.class.getName(), started.intent.getComponent().getClassName());
    LineSSOActivity sso = Robolectric.buildActivity(LineSSOActivity.class, started.intent).setup().get();
    // No result is injected here: the SSO activity finishes by itself, and its result code and
    // intent are read from its shadow.
    AppTestSupport.waitFor(sso::isFinishing);
    shadowOf(login).callOnActivityResult(started.requestCode, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
    assertEquals(Activity.RESULT_CANCELED, result[0]);
    assertTrue(data[0].getSerializableExtra("exception") instanceof SSOLoginFailedException);
    // A new saver built on the login context is asked afresh, so false means the failed login left
    // nothing it reports as signed in.
    assertFalse(new LineLoginSaver(login).isLogined());
  }
}
