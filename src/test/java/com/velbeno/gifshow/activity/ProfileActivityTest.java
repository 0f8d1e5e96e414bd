/*
 * Opens the profile page from a profile link and checks what it shows and how its follow button
 * works with the server. Users and their works are set up through the test server helper, and
 * follow state is read back from the server by following. The last test opens a page from one
 * profile and starts a user whose id is a prefix of that profile's id. It checks that the new
 * profile is started and the page stays open.
 */
package com.velbeno.gifshow.activity;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velbeno.gifshow.AppTestSupport.clickText;
import static com.velbeno.gifshow.AppTestSupport.hasText;

import android.content.Intent;
import android.net.Uri;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.users.list.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ProfileActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Builds the page from a view intent whose link ends in the user id, as a deep link would open
   * it.
   */
  private ProfileActivity open(String uid) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://profile/" + uid));
    return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
  }

  @Test public void profileUriShowsTheUsersNameAndWorks() throws Exception {
    String uid = api.uidOf(api.publishAs("5550201", "dan_of_the_profile", "a red kite"));
    ProfileActivity activity = open(uid);
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "dan_of_the_profile"));
    // the bar's back arrow and the user's name are on screen, over the list
    assertTrue(AppTestSupport.onScreen(activity.findViewById(R.id.kg)) && AppTestSupport.onScreen(activity.findViewById(R.id.hj)));
    assertEquals("dan_of_the_profile", ((android.widget.TextView) activity.findViewById(R.id.hj)).getText().toString());
    // Both conditions are needed: the first tile exists only after the work list loads, and its
    // tag then carries the Photo shown in it.
    AppTestSupport.waitFor(() -> activity.findViewById(R.id.profile_logo1) != null
        && activity.findViewById(R.id.profile_logo1).getTag(R.id.photo_image_info_tag) != null);
    Photo shown = (Photo) activity.findViewById(R.id.profile_logo1).getTag(R.id.photo_image_info_tag);
    assertEquals("a red kite", shown.meta.caption);
    AppTestSupport.tap(activity.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(activity.isFinishing());
  }

  /** Signed in, the follow button makes the server hold the follow; unchecking asks, then unfollows. */
  @Test public void followThenUnfollow() throws Exception {
    String uid = api.uidOf(api.publishAs("5550202", "eve", "owls"));
    api.post("o/user/register/mobile", "mobile", "5550203", "password", sha256Hex("pw"), "userName", "fay");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5550203", "pw"));
    // The signed-in user's token, which following uses to ask the server from this user's side.
    String me = GifshowApplication.entityInfo.getToken();
    ProfileActivity activity = open(uid);
    // The header shows the name at once and enables the button only when the profile has answered.
    AppTestSupport.waitFor(() -> hasText(activity.getWindow().getDecorView(), "eve") && activity.findViewById(R.id.follow_button).isEnabled());
    assertTrue(AppTestSupport.onScreen(activity.findViewById(R.id.follow_button)));
    activity.findViewById(R.id.follow_button).performClick();
    AppTestSupport.waitFor(() -> following(me, uid));
    // The page also reports the new follow state to its caller through the follow extra of its
    // result intent.
    AppTestSupport.waitFor(() -> shadowOf(activity).getResultIntent() != null
        && "FOLLOWING".equals(shadowOf(activity).getResultIntent().getStringExtra("follow")));
    activity.findViewById(R.id.follow_button).performClick();
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
    // While the server still reports the follow, each poll clicks the confirm item in the dialog.
    // The trailing false keeps a successful click from ending the wait, so the wait ends only once
    // the server reports the unfollow.
    AppTestSupport.waitFor(() -> !following(me, uid) || clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
        activity.getString(R.string.confirm_cancel_follow)) && false);
  }

  /** A page opened from the profile of user 123 opens the profile of user 12, and stays open itself. */
  @Test public void aUserWhoseIdBeginsAnotherOpensTheirOwnProfile() throws Exception {
    // Marks the page as opened from the profile of user 123.
    Intent fromProfile = new Intent().putExtra(GifshowActivity.EXTRA_PRE_URL, "ks://profile/123/-1/-1");
    GifshowActivity page = Robolectric.buildActivity(GifshowActivity.class, fromProfile).setup().get();
    ProfileActivity.start(page, new User("12", "ida", "F", null, null));
    // Starting profile 12 must not close the page, even though 123 begins with 12.
    assertFalse(page.isFinishing());
    // The first path segment of the started link is the user id, which must be 12 and not 123.
    assertEquals("12", AppTestSupport.nextStarted(page, ProfileActivity.class).getData().getPathSegments().get(0));
  }

  /**
   * Asks the server whether the token's user follows uid. Checked exceptions become AssertionError
   * so this can run inside waitFor lambdas.
   */
  private boolean following(String token, String uid) {
    try {
      return api.post("o/user/getInfo", "token", token, "userIds", uid).contains("\"isFollowed\":1");
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
