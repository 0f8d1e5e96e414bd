package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
    api.stop();
  }

  private static Dialog tapLogoEightTimes() {
    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    for (int i = 0; i < 8; i++) about.findViewById(R.id.me).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    return ShadowDialog.getLatestDialog();
  }

  /** In a test-channel build, eight taps on the logo open the config dialog, whose test host is saved on confirm. */
  @Test public void eightTapsOpenTheHostSwitchOfATestBuild() throws Exception {
    GifshowApplication.channel = "test";
    Dialog config = tapLogoEightTimes();
    ((EditText) config.findViewById(R.id.test_idc_edit)).setText("127.0.0.1:9");
    AppTestSupport.clickText(config.getWindow().getDecorView(), config.getContext().getString(R.string.confirm));
    assertEquals("127.0.0.1:9", TestConfig.getTestIdc());
  }

  /** The release channel keeps the debug tools hidden. */
  @Test public void releaseBuildShowsNoConfigDialog() throws Exception {
    assertNull(tapLogoEightTimes());
  }
}
