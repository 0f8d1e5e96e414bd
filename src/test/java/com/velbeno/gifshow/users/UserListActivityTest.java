package com.velbeno.gifshow.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.debug.TestConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class UserListActivityTest {
  /**
   * Made fresh before each test and stopped after it; every server call in these tests goes
   * through it.
   */
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Signs up an account with a fixed password and returns the raw reply, from which callers pick
   * token and user_id with AppTestSupport.field; each call in this file passes a different mobile
   * number.
   */
  private String register(String mobile, String name) throws Exception {
    return api.post("o/user/register/mobile", "mobile", mobile, "password", "pw", "userName", name);
  }

  /**
   * setup() takes the activity through create, start and resume, so the list has begun loading
   * when this returns.
   */
  private UserListActivity open(String uri) {
    return Robolectric.buildActivity(UserListActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
  }

  /** A user's followers are listed by name under the list's title; following one from the list is stored on the server; the back arrow closes the list. */
  @Test public void followerListShowsFollowersAndFollowsFromARow() throws Exception {
    String star = register("5552401", "star");
    String fan = register("5552402", "fan_one");
    // The fan follows the star with the fan's own token, so the star's follower list holds exactly
    // one row, fan_one.
    api.post("o/relation/follow", "token", AppTestSupport.field(fan, "token"), "touid", AppTestSupport.field(star, "user_id"), "ftype", "1");
    String me = register("5552403", "viewer");
    // Stores the viewer's token, id and name before the screen opens, so the screen starts with
    // the viewer signed in.
    GifshowApplication.entityInfo.apply().setToken(AppTestSupport.field(me, "token")).saveUserId(AppTestSupport.field(me, "user_id")).saveName("viewer").commitEdits();
    UserListActivity list = open("ks://users/follower/" + AppTestSupport.field(star, "user_id"));
    // The load is seen as done once the fan's name appears anywhere in the window.
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(list.getWindow().getDecorView(), "fan_one"));
    assertEquals(list.getString(2131165723), ((TextView) list.findViewById(R.id.hj)).getText().toString());
    assertEquals(1, list.listFragment.adapter.getItemCount());
    assertTrue(AppTestSupport.onScreen(list.listFragment.recyclerView.getChildAt(0).findViewById(R.id.follow)));
    list.listFragment.recyclerView.getChildAt(0).findViewById(R.id.follow).performClick();
    // Polls until fan_one shows up in the ftype 1 query for the viewer, proving the tap reached
    // the server; request failures are wrapped in AssertionError so they fail the test.
    AppTestSupport.waitFor(() -> {
      try {
        return api.post("o/relation/fol", "touid", AppTestSupport.field(me, "user_id"), "ftype", "1").contains("fan_one");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    AppTestSupport.tap(list.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(list.isFinishing());
  }

  /** My own follower list's rows slide open to Block and Remove; "Remove" takes the follower off the list and the server. */
  @Test public void ownFollowerRowRemovesTheFollower() throws Exception {
    String fan = register("5552411", "fan_two");
    String me = register("5552412", "owner");
    api.post("o/relation/follow", "token", AppTestSupport.field(fan, "token"), "touid", AppTestSupport.field(me, "user_id"), "ftype", "1");
    GifshowApplication.entityInfo.apply().setToken(AppTestSupport.field(me, "token")).saveUserId(AppTestSupport.field(me, "user_id")).saveName("owner").commitEdits();
    UserListActivity list = open("ks://users/follower/" + AppTestSupport.field(me, "user_id"));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(list.getWindow().getDecorView(), "fan_two"));
    // The first child is the only follower's row; its slide actions are already in the view tree,
    // found without any swipe.
    View row = list.listFragment.recyclerView.getChildAt(0);
    assertEquals(list.getString(R.string.block_user), ((TextView) row.findViewById(R.id.user_slide_block)).getText().toString());
    row.findViewById(R.id.user_slide_remove).performClick();
    // The adapter dropping to zero rows shows the screen took the follower off.
    AppTestSupport.waitFor(() -> list.listFragment.adapter.getItemCount() == 0);
    assertFalse(api.post("o/relation/fol", "touid", AppTestSupport.field(me, "user_id"), "ftype", "2").contains("fan_two"));
  }

  /** A list that fails to load shows Retry; once the server answers again, a finger on Retry loads the list. */
  @Test public void failedListRetries() throws Exception {
    String star = register("5552421", "star_three");
    String fan = register("5552422", "fan_three");
    api.post("o/relation/follow", "token", AppTestSupport.field(fan, "token"), "touid", AppTestSupport.field(star, "user_id"), "ftype", "1");
    // Binding port 0 lets the OS pick a free port; closing the socket at once leaves nothing
    // listening there, so the first load cannot connect and fails.
    int closed;
    try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
      closed = socket.getLocalPort();
    }
    TestConfig.setTestIdc("127.0.0.1:" + closed); // the server out of reach
    UserListActivity list = open("ks://users/follower/" + AppTestSupport.field(star, "user_id"));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(list.getWindow().getDecorView(), "Retry"));
    // The app is pointed back at the live server before Retry is tapped, so the retried request
    // can reach it.
    TestConfig.setTestIdc(api.server.hostSetting());
    AppTestSupport.tap(list.findViewById(R.id.button));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(list.getWindow().getDecorView(), "fan_three"));
  }

  /** A path that names no list closes the screen before it makes one. */
  @Test public void unknownModeFinishes() {
    // Only create() runs, not setup(): the activity is already finishing after onCreate for the
    // friends path.
    UserListActivity list = Robolectric.buildActivity(UserListActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("ks://users/friends/1"))).create().get();
    assertTrue(list.isFinishing());
  }

  /** In a follower list that holds me, my own row offers no Follow. */
  @Test public void ownRowHasNoFollowButton() throws Exception {
    String star = register("5552404", "star_two");
    String me = register("5552405", "me_fan");
    // The signed-in viewer is the follower here, so the list's only row is the viewer's own.
    api.post("o/relation/follow", "token", AppTestSupport.field(me, "token"), "touid", AppTestSupport.field(star, "user_id"), "ftype", "1");
    GifshowApplication.entityInfo.apply().setToken(AppTestSupport.field(me, "token")).saveUserId(AppTestSupport.field(me, "user_id")).saveName("me_fan").commitEdits();
    UserListActivity list = open("ks://users/follower/" + AppTestSupport.field(star, "user_id"));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(list.getWindow().getDecorView(), "me_fan"));
    assertEquals(View.GONE, list.listFragment.recyclerView.getChildAt(0).findViewById(R.id.follow).getVisibility());
  }

  /** A follower list with nobody in it says so, with no Retry. */
  @Test public void emptyFollowerListShowsItsEmptyText() throws Exception {
    // No follow is posted, so the star's follower list comes back empty.
    String star = register("5552431", "star_four");
    UserListActivity list = open("ks://users/follower/" + AppTestSupport.field(star, "user_id"));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(list.getWindow().getDecorView(), list.getString(R.string.user_list_empty)));
    assertTrue(AppTestSupport.onScreen(AppTestSupport.textView(list.getWindow().getDecorView(), list.getString(R.string.user_list_empty))));
    // An empty list is told apart from a failed load by the absence of Retry anywhere in the
    // window.
    assertFalse(AppTestSupport.hasText(list.getWindow().getDecorView(), "Retry"));
  }
}
