package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.login.ChangePhoneActivity;
import com.velbeno.gifshow.activity.login.ChangePhoneVerifyActivity;
import com.velbeno.gifshow.task.SyncUserTask;
import com.velbeno.gifshow.users.list.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

  /** The clear-cache row shows the cache's size and no ring at rest; a tap plays the ring. */
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the ring as drawn
  @Test public void clearCacheRowPlaysItsRingOnATap() throws Exception {
    com.velbeno.gifshow.App.cacheDir.mkdirs();
    try (java.io.RandomAccessFile clip = new java.io.RandomAccessFile(new java.io.File(com.velbeno.gifshow.App.cacheDir, "clip"), "rw")) {
      clip.setLength(6 << 20); // 6 MB: the size shows from 5 MB
    }
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    AppTestSupport.waitFor(() -> activity.findViewById(R.id.clear_txt) != null && ((android.widget.TextView) activity.findViewById(R.id.clear_txt)).length() > 0);
    android.view.View ring = activity.findViewById(R.id.clear_up_view);
    assertFalse(drawn(ring));
    org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as the clock moves, not at once
    AppTestSupport.tapRow((android.view.View) ring.getParent());
    for (int ms = 0; ms < 2000 && !drawn(ring); ms += 50) { // the size fades out, the ring comes in
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }
    assertTrue(drawn(ring));
  }

  private static boolean drawn(android.view.View v) {
    android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    v.draw(new android.graphics.Canvas(b));
    for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) != 0) return true;
    return false;
  }

  /** The bar's back arrow closes Settings. */
  @Test public void backArrowClosesSettings() throws Exception {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    AppTestSupport.tap(activity.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(activity.isFinishing());
  }

  /**
   * The number of an account made by phone sign-up (with its country code, as the app signs up), synced after sign-in
   * as the login screen does, can be changed: the phone row opens the change path, which texts a code to it; a wrong code gets the
   * server's error, the right one opens the new-number screen, whose number (with the code texted to it) becomes the bound one;
   * its result closes the old number's code screen, so back from Settings doesn't show it.
   */
  @Test public void phoneRowOfABoundNumberOpensTheChangePath() throws Exception {
    api.post("o/user/register/mobile", "mobileCountryCode", "+1", "mobile", "5550402", "password", org.apache.commons.codec.digest.DigestUtils.sha256Hex("pw"), "userName", "ida");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5550402", "pw"));
    Thread sync = new Thread(new SyncUserTask(false));
    sync.start();
    AppTestSupport.waitFor(() -> !sync.isAlive());
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    AppTestSupport.waitFor(() -> activity.findViewById(R.id.toggle) != null);
    activity.findViewById(R.id.toggle).performClick(); // the first row's: the phone row
    android.content.Intent change = AppTestSupport.nextStartedActivity();
    assertEquals(ChangePhoneVerifyActivity.class.getName(), change.getComponent().getClassName());
    ChangePhoneVerifyActivity verify = Robolectric.buildActivity(ChangePhoneVerifyActivity.class, change).setup().get();
    AppTestSupport.waitFor(() -> "+1".contentEquals(((android.widget.TextView) verify.findViewById(R.id.j5)).getText()));
    AppTestSupport.assertOnScreen(verify, R.id.kg, R.id.j9, R.id.j_, R.id.ja);
    verify.findViewById(R.id.j9).performClick(); // get the code
    AppTestSupport.waitFor(() -> api.server.codeSentTo("5550402") != null);
    ((android.widget.EditText) verify.findViewById(R.id.j_)).setText("000000".equals(api.server.codeSentTo("5550402")) ? "111111" : "000000");
    verify.findViewById(R.id.ja).performClick();
    AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
        && "wrong code".contentEquals(((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText()));
    ((android.widget.EditText) verify.findViewById(R.id.j_)).setText(api.server.codeSentTo("5550402"));
    verify.findViewById(R.id.ja).performClick();
    AppTestSupport.waitFor(() -> verify.getSupportFragmentManager().findFragmentByTag("runner") == null);
    android.content.Intent next = AppTestSupport.nextStarted(verify, ChangePhoneActivity.class);
    ChangePhoneActivity changePhone = Robolectric.buildActivity(ChangePhoneActivity.class, next).setup().get();
    AppTestSupport.assertOnScreen(changePhone, R.id.change_phone_number, R.id.change_phone_send_code, R.id.change_phone_code, R.id.change_phone_confirm);
    ((android.widget.EditText) changePhone.findViewById(R.id.change_phone_number)).setText("5550403");
    changePhone.findViewById(R.id.change_phone_send_code).performClick();
    AppTestSupport.waitFor(() -> api.server.codeSentTo("5550403") != null);
    ((android.widget.EditText) changePhone.findViewById(R.id.change_phone_code)).setText(api.server.codeSentTo("5550403"));
    changePhone.findViewById(R.id.change_phone_confirm).performClick();
    AppTestSupport.waitFor(changePhone::isFinishing);
    assertTrue(api.post("o/user/accountInfo", "token", GifshowApplication.entityInfo.getToken()).contains("\"phone\":\"+15550403\""));
    org.robolectric.Shadows.shadowOf(verify).receiveResult(next, org.robolectric.Shadows.shadowOf(changePhone).getResultCode(), null);
    assertTrue(verify.isFinishing());
  }
}
