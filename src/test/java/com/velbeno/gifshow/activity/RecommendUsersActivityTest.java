/*
 * Checks the recommended users page. A second registered account must appear as a suggestion,
 * following it from its row must be stored on the server, and the back arrow must close the page.
 * The session is written straight into GifshowApplication.entityInfo from the registration
 * response, with no login call.
 */
package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertTrue;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class RecommendUsersActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Suggested accounts are listed; following one from its row is stored on the server; the back arrow closes the page. */
  @Test public void suggestedUserIsListedAndFollowed() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5552501", "password", "pw", "userName", "suggested_sam");
    String me = api.post("o/user/register/mobile", "mobile", "5552502", "password", "pw", "userName", "tia");
    GifshowApplication.entityInfo.apply().setToken(AppTestSupport.field(me, "token")).saveUserId(AppTestSupport.field(me, "user_id")).saveName("tia").commitEdits();
    RecommendUsersActivity activity = Robolectric.buildActivity(RecommendUsersActivity.class).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "suggested_sam"));
    // Takes the first follow button found by id; the wait above makes sure the suggestion list has
    // loaded.
    android.view.View row = activity.findViewById(R.id.follow);
    assertTrue(AppTestSupport.onScreen(row));
    row.performClick();
    AppTestSupport.waitFor(() -> {
      try {
        // Polls the server's relation list for the signed-in user until it names the suggested
        // account.
        return api.post("o/relation/fol", "touid", AppTestSupport.field(me, "user_id"), "ftype", "1").contains("suggested_sam");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    AppTestSupport.tap(activity.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(activity.isFinishing());
  }
}
