/*
 * Checks the friend-suggestion flow that follows a signup, under Robolectric. The permission page
 * either stays to ask for contacts, or finishes and starts SignupPymkUserActivity when the
 * permission is already granted. The people list loads the users published on the test backend,
 * and its follow button makes the signed-in user follow them. Each test gets a new AppTestSupport,
 * whose helpers publish and sign in users and post straight to the backend.
 */
package com.velbeno.gifshow.login.pymk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.model.response.StartupResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SignupPymkAuthorizationActivityTest {
  /**
   * Created per test in setUp and stopped in tearDown.
   */
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Each call builds a new activity instance through the page's own newIntent. That is why the
   * second open in the permission test sees a grant the first open did not.
   */
  private SignupPymkAuthorizationActivity open() {
    return Robolectric.buildActivity(SignupPymkAuthorizationActivity.class,
        SignupPymkAuthorizationActivity.newIntent(StartupResponse.FriendSource.CONTACTS)).setup().get();
  }

  /** After a signup, with the contacts permission already given, the asking page steps aside for the people list; without it, it stays and asks. */
  @Test public void asksOnlyWithoutContactsPermission() throws Exception {
    SignupPymkAuthorizationActivity asking = open();
    // Checked before any grant, so this page must still be open and asking.
    assertFalse(asking.isFinishing());
    // The grant is made on the application shadow between the two opens, so only the second
    // instance runs with it.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
    SignupPymkAuthorizationActivity granted = open();
    assertTrue(granted.isFinishing());
    // nextStartedActivity returns the intent the finished page started, which must target the
    // people list.
    assertEquals(SignupPymkUserActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
  }

  /** 5.11: after sign-up the people list shows those the new user may follow, and its Follow follows them. */
  @Test public void peopleListFollowsThePeopleShown() throws Exception {
    // The publisher's user id, which should appear in the signed-in user's follow list below.
    String rex = api.uidOf(api.publishAs("5552501", "rex_pymk", "a gull"));
    // The signed-in user's id, passed as touid when the follow list is read.
    String me = api.signIn("5552502", "sue");
    SignupPymkUserActivity people = Robolectric.buildActivity(SignupPymkUserActivity.class,
        SignupPymkUserActivity.newIntent(StartupResponse.FriendSource.CONTACTS)).setup().get();
    // Searches the whole window's text, because the list fills in asynchronously after setup.
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(people.getWindow().getDecorView(), "rex_pymk"));
    people.findViewById(R.id.btn_follow_all).performClick();
    // The page finishing is taken as the end of the follow-all step.
    AppTestSupport.waitFor(people::isFinishing);
    // Reads the follow list back from the backend. The raw JSON must contain the publisher's id as
    // a user_id entry, such as "user_id":"42".
    assertTrue(api.post("o/relation/fol", "touid", me, "ftype", "1").contains("\"user_id\":\"" + rex + "\""));
  }

  /** Friends from a Google sign-in: the people list still shows the people to follow. */
  @Test public void peopleListLoadsForGoogleFriends() throws Exception {
    api.publishAs("5552503", "kit_pymk", "a tern");
    api.signIn("5552504", "lou");
    SignupPymkUserActivity people = Robolectric.buildActivity(SignupPymkUserActivity.class,
        SignupPymkUserActivity.newIntent(StartupResponse.FriendSource.GOOGLE)).setup().get();
    // Only the loading is checked here; nothing is followed.
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(people.getWindow().getDecorView(), "kit_pymk"));
  }
}
