package com.velbeno.gifshow.login;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import androidx.test.platform.app.InstrumentationRegistry;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  private LoginActivity open() throws Exception {
    Intent intent = PluginLoader.getPlugin(LoginPlugin.class).buildLoginIntent(RuntimeEnvironment.getApplication(), 0, null, null);
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), activity.getString(R.string.continue_with_phone)));
    return activity;
  }

  /** The app swaps ActivityThread's Instrumentation (LazyLoadActivityFactory); Robolectric's own records what activities start. */
  static ShadowActivity.IntentForResult started() {
    return ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()), "getNextStartedActivityForResult");
  }

  /** The entry screen's phone button opens the phone form; its signed-in answer closes the entry screen signed in. */
  @Test public void phoneButtonSignsIn() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5550700", "password", sha256Hex("secret"), "userName", "ida");
    LoginActivity activity = open();
    assertTrue(AppTestSupport.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.continue_with_phone)));
    ShadowActivity.IntentForResult started = started();
    assertEquals(LoginPhoneActivity.class.getName(), started.intent.getComponent().getClassName());
    LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class, started.intent).setup().get();
    AppTestSupport.waitFor(() -> phone.findViewById(R.id.l_) != null);
    ((EditText) phone.findViewById(R.id.l_)).setText("5550700");
    ((EditText) phone.findViewById(R.id.la)).setText("secret");
    ((TextView) phone.findViewById(R.id.l9)).setText("+1");
    phone.findViewById(R.id.button_login).performClick();
    AppTestSupport.waitFor(phone::isFinishing);
    shadowOf(activity).callOnActivityResult(started.requestCode, shadowOf(phone).getResultCode(), null);
    AppTestSupport.waitFor(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("ida", GifshowApplication.entityInfo.getName());
  }
}
