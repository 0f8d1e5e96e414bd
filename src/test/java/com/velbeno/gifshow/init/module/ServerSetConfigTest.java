package com.velbeno.gifshow.init.module;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.dialog.BindPhoneDialog;
import com.velbeno.gifshow.login.BindPhoneActivity;
import com.velbeno.gifshow.login.LoginActivityTest;
import com.velbeno.gifshow.service.UploadContactsService;
import com.velbeno.gifshow.users.list.LoginManager;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.notification.NotificationPrompter;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The switches the server's staff set reach the app through its startup, encoder and resource configs. */
@RunWith(AppTestRunner.class)
public class ServerSetConfigTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Without push settings at the server the prompt is never due; with them, the cold start keeps them, and
   * signing in over home (notifications off) brings the prompt, whose "Not now" a finger closes.
   */
  @Test public void coldStartPushSettingsBringThePromptAfterSignIn() throws Exception {
    new ColdStartConfigInitModule().onAppCreate(GifshowApplication.getInstance());
    Thread.sleep(500);
    assertFalse(NotificationPrompter.shouldShowNotificationPrompt());
    api.post("admin/config", "maxPromptCount", "3", "promptIntervalSeconds", "86400");
    new ColdStartConfigInitModule().onAppCreate(GifshowApplication.getInstance()); // the start's request, now to the stand-in
    AppTestSupport.waitFor(() -> AppPreferences.getPushConfig() != null);
    shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    api.post("o/user/register/mobile", "mobile", "5552601", "password", sha256Hex("pw"), "userName", "lu");
    LoginActivityTest.signInByPhone(LoginActivityTest.open(), "5552601", "pw");
    AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("NotificationDialog") != null);
    android.app.Dialog prompt = ((android.support.v4.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("NotificationDialog")).getDialog();
    android.view.View notNow = prompt.findViewById(com.kwai.mercury.R.id.design_dialog_negative);
    // the card keeps its 280dp, its texts on a few lines above "Not now"
    assertEquals(Math.round(280 * home.getResources().getDisplayMetrics().density), ((android.view.View) notNow.getParent()).getWidth());
    AppTestSupport.tap(notNow);
    assertFalse(prompt.isShowing());
  }

  /** The bind-phone prompt the staff set comes with the cold start; 5 s after home opens it asks a user with no number bound, whose Bind opens the bind screen. */
  @Test public void coldStartBindPhoneTipsPromptAfterHome() throws Exception {
    api.post("o/user/register/email", "email", "bo@example.com", "password", sha256Hex("pw"), "userName", "bo");
    AppTestSupport.await(new LoginManager().loginWithEmail(false, "bo@example.com", "pw"));
    coldStartWithBindPhoneTips();
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    AppTestSupport.waitFor(() -> bindPhonePrompt() != null && AppTestSupport.hasText(bindPhonePrompt().getWindow().getDecorView(), "Keep your account"));
    AppTestSupport.clickText(bindPhonePrompt().getWindow().getDecorView(), "Bind now");
    assertNotNull(AppTestSupport.nextStarted(home, BindPhoneActivity.class));
  }

  /** A user whose number the start's account sync has learned is not asked, though the tips came. */
  @Test public void userWithABoundNumberIsNotPrompted() throws Exception {
    api.signIn("5552701", "cy"); // signed up with the number
    coldStartWithBindPhoneTips();
    new SyncUserConfigModule().onBackground(); // the start's account sync, 10 s after home
    AppTestSupport.waitFor(() -> !AppPreferences.getBindPhone().isEmpty());
    Robolectric.buildActivity(NewHomeActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    java.util.concurrent.CountDownLatch checked = new java.util.concurrent.CountDownLatch(1);
    com.velbeno.gifshow.init.InitModule.EXECUTOR.submit(checked::countDown); // the prompt's check has run
    AppTestSupport.waitFor(() -> checked.getCount() == 0);
    AppTestSupport.waitFor(() -> true); // and what it handed the main thread
    assertNull(bindPhonePrompt());
  }

  private void coldStartWithBindPhoneTips() throws Exception {
    api.post("admin/config", "bindPhoneTipsModel", "{\"type\":1,\"title\":\"Keep your account\",\"content\":\"Bind a number\",\"ignore_text\":\"Later\",\"bind_text\":\"Bind now\"}");
    new ColdStartConfigInitModule().onAppCreate(GifshowApplication.getInstance()); // the start's request, now to the stand-in
    // stored under the user's id (the getter hides it once a number is known, which the start's own sync may learn first)
    AppTestSupport.waitFor(() -> AppPreferences.prefs.contains(GifshowApplication.entityInfo.getId() + "_bind_phone_tips_model"));
  }

  private static android.app.Dialog bindPhonePrompt() {
    for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BindPhoneDialog && d.isShowing()) return d;
    return null;
  }

  /** An encoder config that allows the hardware test binds the test service, 5 s after home opens. */
  @Test public void encoderConfigBindsTheHardwareTest() throws Exception {
    api.post("admin/config", "allowHardwareEncodeTest", "true");
    AppPreferences.setAverageTimeOfWriteOneFrame("v2720*960", 20); // measured on an earlier start
    Robolectric.buildActivity(NewHomeActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    AppTestSupport.waitFor(() -> AppPreferences.getEncodeConfig().isAllowHardwareEncodeTest());
    AppTestSupport.waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
  }

  /** The device's address book: one contact. */
  public static class Contacts extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(columns);
      cursor.addRow(new Object[] {"Ada", "+1 555 0100"});
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /** The contacts interval the server sets, fetched when the app goes to the background, schedules the upload; the alarm uploads them. */
  @Test public void resourceConfigSchedulesTheContactsUpload() throws Exception {
    api.signIn("5552501", "ada");
    api.post("admin/config", "uploadContactsInterval", "3600000", "uploadContactsPercentage", "1");
    new UpdateConfigModule().onBackground();
    AppTestSupport.waitFor(() -> AppPreferences.getUploadContactsPercentage() == 1f); // stored after the interval
    UploadContactsService.scheduleUploadContacts();
    AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
    assertEquals(3600000L, alarm.interval);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    alarm.operation.send();
    String token = GifshowApplication.entityInfo.getToken();
    // the uploaded contacts make the campaign's contact task claimable
    AppTestSupport.waitFor(() -> post("o/activity/ramadan/2018/info", "token", token).contains("\"contact\":{\"status\":1}"));
  }

  private String post(String path, String... pairs) {
    try {
      return api.post(path, pairs);
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }
}
