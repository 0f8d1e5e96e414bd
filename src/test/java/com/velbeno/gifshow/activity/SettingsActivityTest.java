package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.login.ChangePhoneVerifyActivity;
import com.velbeno.gifshow.task.SyncUserTask;
import com.velbeno.gifshow.users.list.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class SettingsActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The logout row asks first; its confirm item signs the user out. */
  @Test public void logoutRowSignsOut() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5550401", "password", org.apache.commons.codec.digest.DigestUtils.sha256Hex("pw"), "userName", "hal");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5550401", "pw"));
    assertTrue(GifshowApplication.entityInfo.isLoggedIn());
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    AppTestSupport.waitFor(() -> activity.findViewById(R.id.settings_logout) != null);
    activity.findViewById(R.id.settings_logout).performClick();
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
    AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
    AppTestSupport.waitFor(() -> !GifshowApplication.entityInfo.isLoggedIn());
    assertFalse(GifshowApplication.entityInfo.hasToken());
  }

  /** Job 5.12: the account's bound number, synced after sign-in as the login screen does, sends the phone row to the change path. */
  @Test public void phoneRowOfABoundNumberOpensTheChangePath() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5550402", "password", org.apache.commons.codec.digest.DigestUtils.sha256Hex("pw"), "userName", "ida");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5550402", "pw"));
    Thread sync = new Thread(new SyncUserTask(false));
    sync.start();
    AppTestSupport.waitFor(() -> !sync.isAlive());
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    AppTestSupport.waitFor(() -> activity.findViewById(R.id.toggle) != null);
    activity.findViewById(R.id.toggle).performClick(); // the first row's: the phone row
    assertEquals(ChangePhoneVerifyActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
  }
}
