package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.debug.TestConfig;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class AboutUsActivityTest {
  private AppTestSupport api;
  private String channel;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    channel = GifshowApplication.channel;
  }

  @After public void tearDown() throws Exception {
    GifshowApplication.channel = channel;
    TestConfig.setTestIdc(api.server.hostSetting());
    TestConfig.setEnableDebugLog(false);
    TestConfig.setWebappIdc("");
    TestConfig.setWebIdc("");
    api.stop();
  }

  private AboutUsActivity openFromSettings() throws Exception {
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(settings.getWindow().getDecorView(), settings.getString(2131165294)));
    AppTestSupport.clickText(settings.getWindow().getDecorView(), settings.getString(2131165294));
    Intent next = AppTestSupport.nextStarted(settings, AboutUsActivity.class);
    return Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
  }

  /** The about page shows the version and opens the user protocol as a web page. */
  @Test public void aboutShowsTheVersionAndTheProtocol() throws Exception {
    AboutUsActivity about = openFromSettings();
    assertTrue(AppTestSupport.hasText(about.getWindow().getDecorView(), "V" + GifshowApplication.appVersion));
    assertTrue(AppTestSupport.onScreen(about.findViewById(R.id.version)));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(about.getWindow().getDecorView(), about.getString(R.string.user_protocol)));
    assertTrue(AppTestSupport.onScreen(about.findViewById(R.id.item_list_layout)));
    AppTestSupport.clickText(about.getWindow().getDecorView(), about.getString(R.string.user_protocol));
    assertNotNull(AppTestSupport.nextStarted(about, com.velbeno.gifshow.webview.WebViewActivity.class));
  }

  /** Seven quick taps on the top divider do nothing; eight open the language page, whose pick is stored and restarts the app. */
  @Test public void languagePickIsStoredAndRestartsTheApp() throws Exception {
    AboutUsActivity about = openFromSettings();
    assertTrue(AppTestSupport.onScreen(about.findViewById(R.id.split_top)));
    for (int i = 0; i < 7; i++) about.findViewById(R.id.split_top).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertNull(AppTestSupport.nextStarted(about, LocaleConfigActivity.class));
    for (int i = 0; i < 8; i++) about.findViewById(R.id.split_top).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    Intent next = AppTestSupport.nextStarted(about, LocaleConfigActivity.class);
    LocaleConfigActivity locale = Robolectric.buildActivity(LocaleConfigActivity.class, next).setup().get();
    AppTestSupport.waitFor(() -> locale.mRecyclerView.getChildCount() == 3);
    android.widget.TextView row = (android.widget.TextView) locale.mRecyclerView.getChildAt(2);
    row.performClick();
    assertTrue(row.getText().toString().endsWith(" : " + TestConfig.getLocaleConfig()));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    AlarmManager alarms = (AlarmManager) locale.getSystemService(Context.ALARM_SERVICE);
    assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
  }

  private AboutUsActivity about;

  private Dialog tapLogoEightTimes() {
    about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    assertTrue(AppTestSupport.onScreen(about.findViewById(R.id.me)));
    for (int i = 0; i < 8; i++) about.findViewById(R.id.me).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    return ShadowDialog.getLatestDialog();
  }

  /**
   * In a test-channel build, eight taps on the logo open the config dialog, whose debug-log switch and labelled test
   * host are saved on OK; eight on the version open the data dialog, which shows the channel.
   */
  @Test public void eightTapsOpenTheHostSwitchOfATestBuild() throws Exception {
    GifshowApplication.channel = "test";
    Dialog config = tapLogoEightTimes();
    android.view.View debugLog = config.findViewById(R.id.enable_debug_log);
    debugLog.requestRectangleOnScreen(new android.graphics.Rect(0, 0, debugLog.getWidth(), debugLog.getHeight()), true); // the rows scroll to it
    assertTrue(debugLog.getWidth() > debugLog.getHeight()); // a track, its knob on the side its state puts it
    android.view.ViewGroup rows = (android.view.ViewGroup) debugLog.getParent();
    for (int i = 0; i < rows.getChildCount(); i++) { // each switch, list and field under its word (a host's field under its list)
      if (!(rows.getChildAt(i) instanceof com.velbeno.gifshow.widget.SlipSwitchButton || rows.getChildAt(i) instanceof android.widget.Spinner || rows.getChildAt(i) instanceof EditText)) continue;
      int above = i - 1;
      while (rows.getChildAt(above) instanceof android.widget.Spinner) above--;
      android.view.View word = rows.getChildAt(above);
      assertTrue(word instanceof android.widget.TextView && !(word instanceof EditText) && ((android.widget.TextView) word).length() > 0);
    }
    AppTestSupport.tap(debugLog);
    EditText host = config.findViewById(R.id.test_idc_edit);
    host.requestFocus(); // the rows scroll to it
    android.graphics.Rect shown = new android.graphics.Rect();
    host.getGlobalVisibleRect(shown);
    assertEquals(host.getWidth(), shown.width()); // the whole field on the dialog, under its label
    assertTrue(AppTestSupport.onScreen(AppTestSupport.textView(config.getWindow().getDecorView(), "Test API host")));
    AppTestSupport.tap(host);
    host.setText("127.0.0.1:9");
    AppTestSupport.tap(button(config, config.getContext().getString(R.string.confirm)));
    assertEquals("127.0.0.1:9", TestConfig.getTestIdc());
    assertTrue(TestConfig.isEnableDebugLog());
    for (int i = 0; i < 8; i++) about.findViewById(R.id.version).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    Dialog data = ShadowDialog.getLatestDialog();
    assertTrue(AppTestSupport.hasText(data.getWindow().getDecorView(), "test"));
    for (int id : new int[] {R.id.channel, R.id.sdk_int}) { // each value under its word
      android.view.View value = data.findViewById(id), word = ((android.view.ViewGroup) value.getParent()).getChildAt(((android.view.ViewGroup) value.getParent()).indexOfChild(value) - 1);
      assertTrue(word instanceof android.widget.TextView && ((android.widget.TextView) word).length() > 0);
    }
    AppTestSupport.tap(button(data, data.getContext().getString(R.string.confirm)));
    assertFalse(data.isShowing());
  }

  private static android.view.View button(Dialog dialog, String text) {
    java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
    dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
    return found.get(found.size() - 1); // the buttons come below the rows, whose words may hold the text ("Push tokens")
  }

  /** The config dialog opens on the stored web app host, and OK keeps it. */
  @Test public void configDialogKeepsTheStoredWebAppHost() throws Exception {
    GifshowApplication.channel = "test";
    TestConfig.setWebappIdc("promo01.example");
    Dialog config = tapLogoEightTimes();
    android.widget.Spinner webapp = config.findViewById(R.id.webapp_idc);
    assertEquals("promo01.example", webapp.getSelectedItem());
    AppTestSupport.tap(button(config, config.getContext().getString(R.string.confirm)));
    assertEquals("promo01.example", TestConfig.getWebappIdc());
  }

  /** OK on the config dialog keeps the stored web host when the user leaves it alone. */
  @Test public void configDialogKeepsTheStoredWebHost() throws Exception {
    GifshowApplication.channel = "test";
    TestConfig.setWebIdc("web02.example");
    Dialog config = tapLogoEightTimes();
    assertEquals("web02.example", ((EditText) config.findViewById(R.id.web_idc_edit)).getText().toString());
    AppTestSupport.tap(button(config, config.getContext().getString(R.string.confirm)));
    assertEquals("web02.example", TestConfig.getWebIdc());
  }

  /** A probability that is not a number keeps the stored one, and OK still saves the other fields. */
  @Test public void configDialogSavesTheRestWhenTheProbabilityIsNotANumber() throws Exception {
    GifshowApplication.channel = "test";
    TestConfig.setAbtestProb(0.25f);
    Dialog config = tapLogoEightTimes();
    ((EditText) config.findViewById(R.id.abtest_prob_edit)).setText("half");
    ((EditText) config.findViewById(R.id.web_idc_edit)).setText("web03.example");
    AppTestSupport.tap(button(config, config.getContext().getString(R.string.confirm)));
    assertEquals(0.25f, TestConfig.getAbtestProb(), 0f);
    assertEquals("web03.example", TestConfig.getWebIdc());
  }

  /** The release channel keeps the debug tools hidden. */
  @Test public void releaseBuildShowsNoConfigDialog() throws Exception {
    assertNull(tapLogoEightTimes());
  }
}
