/*
 * Walks the edit-profile path end to end against the test server: a phone account is registered
 * and signed in, the home screen's own profile shows the edit button, the nickname is changed in
 * an input fragment and then saved from the edit screen's bar. The token read right after sign-in
 * is reused at the end to read the profile back from the server, while entityInfo is polled until
 * it holds the new name.
 */
package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.users.list.LoginManager;
import com.velbeno.gifshow.widget.pulltozoom.PullToZoomStickyListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class UserInfoEditActivityTest {
  /**
   * Created in setUp and stopped in tearDown; here it registers the account and reads the profile
   * back.
   */
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Opened by the me page's Edit profile, a new nickname typed in the input and saved with the bar's done button: the server and CurrentUser hold it. */
  @Test public void changeNicknameIsSaved() throws Exception {
    // The account is created directly on the server, with the password sent as the SHA-256 hex of
    // pw, before the app signs in through LoginManager with pw itself.
    api.post("o/user/register/mobile", "mobile", "5550301", "password", org.apache.commons.codec.digest.DigestUtils.sha256Hex("pw"), "userName", "gus");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5550301", "pw"));
    // Kept from before any edit so the final server query uses the same session.
    String token = GifshowApplication.entityInfo.getToken();
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterMyProfile();
    // The profile fills in after enterMyProfile returns, so the test polls until the button exists
    // and is shown.
    AppTestSupport.waitFor(() -> home.findViewById(R.id.profile_action_button) != null && home.findViewById(R.id.profile_action_button).isShown());
    android.widget.Button edit = home.findViewById(R.id.profile_action_button);
    assertEquals(home.getString(R.string.edit_personal_info), edit.getText().toString());
    // the own header is taller than the screen: a user scrolls down to the button
    ((PullToZoomStickyListView) home.findViewById(R.id.profile_rl)).getPullRootView().getWrappedList().scrollListBy(200);
    assertTrue(AppTestSupport.onScreen(edit));
    edit.performClick();
    // The intent the home screen started for UserInfoEditActivity is used to build a real instance
    // of that screen.
    UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class, AppTestSupport.nextStarted(home, UserInfoEditActivity.class)).setup().get();
    AppTestSupport.waitFor(() -> "gus".contentEquals(((android.widget.TextView) activity.findViewById(R.id.nickname_text)).getText()));
    activity.findViewById(R.id.nickname_button).performClick();
    // The nickname input is a fragment tagged with the activity's class name; the test polls until
    // it has been added.
    AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(UserInfoEditActivity.class.getName()) != null);
    android.view.View input = activity.getSupportFragmentManager().findFragmentByTag(UserInfoEditActivity.class.getName()).getView();
    ((EditText) input.findViewById(R.id.edit_tv)).setText("gus_renamed");
    input.findViewById(R.id.done_btn).performClick();
    AppTestSupport.waitFor(() -> "gus_renamed".contentEquals(((android.widget.TextView) activity.findViewById(R.id.nickname_text)).getText()));
    // kh is the bar's done button from the test's comment; after it the new name must reach
    // entityInfo and then the server.
    activity.findViewById(R.id.kh).performClick();
    AppTestSupport.waitFor(() -> "gus_renamed".equals(GifshowApplication.entityInfo.getName()));
    // The server's profile, read with the token from sign-in, must carry the new user_name.
    assertEquals(true, api.post("o/user/profile", "token", token).contains("\"user_name\":\"gus_renamed\""));
  }
}
