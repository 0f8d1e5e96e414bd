package com.velbeno.gifshow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.velbeno.gifshow.activity.record.CameraActivity;
import com.velbeno.gifshow.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class NewHomeFragmentTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Signed out, the create tab's record button asks for a login first (source 62), as do its other buttons. */
  @Test public void recordButtonAsksASignedOutUserToLogIn() throws Exception {
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterHome();
    AppTestSupport.waitFor(() -> home.findViewById(R.id.new_home_camera) != null && home.findViewById(R.id.new_home_camera).isShown());
    home.findViewById(R.id.new_home_camera).performClick();
    Intent started = AppTestSupport.nextStartedActivity();
    assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(62, started.getIntExtra("arg_source", 0));
  }

  /** Signed in, the same tap goes through the camera plugin (CameraPluginImpl) to the camera, in record mode 1. */
  @Test public void recordButtonOpensTheCameraForASignedInUser() throws Exception {
    api.signIn("5551301", "shooter");
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterHome();
    AppTestSupport.waitFor(() -> home.findViewById(R.id.new_home_camera) != null && home.findViewById(R.id.new_home_camera).isShown());
    home.findViewById(R.id.new_home_camera).performClick();
    Intent started = AppTestSupport.nextStarted(home, CameraActivity.class);
    assertEquals(1, started.getIntExtra("record_mode", 0));
  }

  /** The home's top line is the invite entrance (its click logs home_invite_friend_click); with no text from the server it reads its fallback, string 0x7f07025f. */
  @Test public void entranceLineInvitesFriends() throws Exception {
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterHome();
    AppTestSupport.waitFor(() -> home.findViewById(R.id.new_home_entrance_text) != null);
    assertEquals("Invite friends", ((TextView) home.findViewById(R.id.new_home_entrance_text)).getText().toString());
  }
}
