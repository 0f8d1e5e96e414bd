package com.velbeno.gifshow.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.QCurrentUser;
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
public class LoginVerifyActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * A platform sign-in that the server holds for a typed code opens the code step as the login screens start it
   * (startPlatformLogin, request code 2) with the code's picture, the code drawn in it; a wrong code is refused with a
   * new picture, the code read from it signs the platform's user in, and the step ends with RESULT_OK.
   */
  @Test public void typedCodeSignsThePlatformUserIn() throws Exception {
    api.server.holdPlatformLogin("facebook", "fb-7", "4821");
    String held = api.post("o/user/thirdPlatformLogin", "platform", "facebook", "access_token", "t7", "open_id", "fb-7");
    QCurrentUser.VCodeInfo vCode = new QCurrentUser.VCodeInfo();
    vCode.mVCodeContent = new com.google.gson.JsonParser().parse(held).getAsJsonObject().get("code_uri").getAsString();
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
        PluginLoader.getPlugin(LoginPlugin.class).buildLoginIntent(RuntimeEnvironment.getApplication(), 0, null, null)).setup().get();
    LoginVerifyActivity.startPlatformLogin(login, "login", "facebook", "t7", null, "fb-7", vCode);
    ShadowActivity.IntentForResult started = LoginActivityTest.started();
    assertEquals(2, started.requestCode);
    LoginVerifyActivity verify = Robolectric.buildActivity(LoginVerifyActivity.class, started.intent).setup().get();
    AppTestSupport.assertOnScreen(verify, R.id.fu, R.id.fw, R.id.fx);
    assertEquals("Enter the code in the picture", ((android.widget.TextView) verify.findViewById(R.id.hj)).getText().toString()); // not "Verify your email"
    assertTrue(drawn(verify.vCodeInfo.mVCodeContent));
    ((EditText) verify.findViewById(R.id.fw)).setText("4812");
    AppTestSupport.tap(verify.findViewById(R.id.fx));
    AppTestSupport.waitFor(() -> verify.vCodeInfo.mVCode == null);
    assertFalse(verify.isFinishing());
    assertFalse(GifshowApplication.entityInfo.isLoggedIn());
    ((EditText) verify.findViewById(R.id.fw)).setText("4821");
    AppTestSupport.tap(verify.findViewById(R.id.fx));
    AppTestSupport.waitFor(verify::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    assertEquals(AppTestSupport.field(api.post("o/user/thirdPlatformLogin", "platform", "facebook", "access_token", "t7",
        "open_id", "fb-7"), "user_id"), GifshowApplication.entityInfo.getId());
  }

  /** Whether the picture (PNG in Base64) shows something drawn: light pixels on its dark ground, neither all of it. */
  private static boolean drawn(String picture) throws Exception {
    java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(picture)));
    int light = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) light += (image.getRGB(x, y) & 0xFF) > 128 ? 1 : 0;
    }
    return light > 0 && light < image.getWidth() * image.getHeight() / 2;
  }
}
