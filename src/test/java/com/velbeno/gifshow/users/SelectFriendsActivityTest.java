/*
 * Robolectric tests of the friend picker opened with CHECKABLE true. A helper registers two users
 * and has the second follow the first. It signs the second in by writing its token, id and name
 * into entityInfo, then waits until the followed friend is listed. Each test confirms with the bar
 * button and checks the activity's result code and extra.
 */
package com.velbeno.gifshow.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SelectFriendsActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * n keeps each test's mobile numbers distinct: "1" gives 5552711 for the friend and 5552712 for
   * the user.
   */
  private SelectFriendsActivity signInFollowingAndOpen(String n) throws Exception {
    String pat = api.post("o/user/register/mobile", "mobile", "55527" + n + "1", "password", "pw", "userName", "pat_friend");
    String me = api.post("o/user/register/mobile", "mobile", "55527" + n + "2", "password", "pw", "userName", "quinn");
    api.post("o/relation/follow", "token", AppTestSupport.field(me, "token"), "touid", AppTestSupport.field(pat, "user_id"), "ftype", "1");
    // The user is signed in by writing straight into entityInfo, with no login call.
    GifshowApplication.entityInfo.apply().setToken(AppTestSupport.field(me, "token")).saveUserId(AppTestSupport.field(me, "user_id")).saveName("quinn").commitEdits();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFriendsActivity.class).putExtra("CHECKABLE", true);
    SelectFriendsActivity picker = Robolectric.buildActivity(SelectFriendsActivity.class, intent).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(picker.getWindow().getDecorView(), "pat_friend"));
    return picker;
  }

  /** The friends I follow are listed; the one tapped comes back as JSON under RESULTDATA. */
  @Test public void pickedFriendIsReturnedAsJson() throws Exception {
    SelectFriendsActivity picker = signInFollowingAndOpen("1");
    assertTrue(AppTestSupport.clickText(picker.getWindow().getDecorView(), "pat_friend"));
    shadowOf(android.os.Looper.getMainLooper()).idle(); // clicks are debounced until the looper runs
    // Confirm is pressed only after the looper has run, so the pick is already recorded.
    picker.findViewById(R.id.kh).performClick();
    assertTrue(picker.isFinishing());
    // -1 is Activity.RESULT_OK.
    assertEquals(-1, shadowOf(picker).getResultCode());
    // RESULTDATA holds a JSON array as a string, one object for each picked friend.
    JSONArray picked = new JSONArray(shadowOf(picker).getResultIntent().getStringExtra("RESULTDATA"));
    assertEquals(1, picked.length());
    assertTrue(picked.getJSONObject(0).toString().contains("pat_friend"));
  }

  /** Confirming with nothing picked cancels instead of returning an empty list. */
  @Test public void confirmWithoutPickCancels() throws Exception {
    SelectFriendsActivity picker = signInFollowingAndOpen("2");
    picker.findViewById(R.id.kh).performClick();
    assertTrue(picker.isFinishing());
    // 0 is Activity.RESULT_CANCELED.
    assertEquals(0, shadowOf(picker).getResultCode());
  }
}
