package com.velbeno.gifshow.activity;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.users.list.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AvatarActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** On my profile the avatar opens the large avatar page as mine; a tap on it closes the page. */
  @Test public void myAvatarOpensLargeAndATapCloses() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5557801", "password", sha256Hex("pw"), "userName", "noa");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5557801", "pw"));
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterMyProfile();
    AppTestSupport.waitFor(() -> home.findViewById(R.id.profile_self_avatar) != null && home.findViewById(R.id.profile_self_avatar).isShown());
    home.findViewById(R.id.profile_self_avatar).performClick();
    Intent next = AppTestSupport.nextStarted(home, AvatarActivity.class);
    assertTrue(next.getBooleanExtra("isMe", false));
    AvatarActivity avatar = Robolectric.buildActivity(AvatarActivity.class, next).setup().get();
    View large = imageIn(avatar.getWindow().getDecorView());
    assertTrue(large.isShown());
    large.performClick();
    assertTrue(avatar.isFinishing());
  }

  private static View imageIn(View v) {
    if (v instanceof KwaiImageView) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = imageIn(((ViewGroup) v).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }
}
