/*
 * These tests register people on the test server through AppTestSupport, sign one of them in by
 * writing the server's token and user id into GifshowApplication.entityInfo, and then drive
 * NearbyReUserActivity through its user fragment. The first test waits for the asynchronous list,
 * then switches the gender filter to 2 and back to 0, checking the adapter's items each time. The
 * second test opens the page with nobody registered or signed in and checks that the dialog
 * fragment shown by the filter button survives a back key.
 */
package com.velbeno.gifshow.activity.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.dialog.KwaiDesignIconDialogV2;
import com.velbeno.gifshow.entity.User;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class NearbyReUserActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Reads the adapter's items at the moment of the call, in order, so each poll in waitFor sees
   * the list as it stands then.
   */
  private static List<String> names(NearbyReUserActivity activity) {
    List<String> names = new ArrayList<>();
    for (User user : activity.userFragment.adapter.items) names.add(user.getName());
    return names;
  }

  /** Nearby people are listed; the gender filter keeps only the chosen sex, and "all" brings the rest back; the back arrow closes the page. */
  @Test public void nearbyPeopleAreListedAndFilteredByGender() throws Exception {
    // These two neighbours get a gender each, one of each sex, so a filter has something to drop;
    // the signed-in user below is registered without one.
    api.post("o/user/register/mobile", "mobile", "5552601", "password", "pw", "userName", "mia_near", "gender", "F");
    api.post("o/user/register/mobile", "mobile", "5552602", "password", "pw", "userName", "ned_near", "gender", "M");
    String me = api.post("o/user/register/mobile", "mobile", "5552603", "password", "pw", "userName", "ola");
    // Each replaceAll matches the whole response and keeps the captured group, so
    // {"token":"abc","user_id":"7"} yields "abc" and "7"; if a key is absent, the string comes
    // back unchanged.
    GifshowApplication.entityInfo.apply().setToken(me.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"))
        .saveUserId(me.replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1")).saveName("ola").commitEdits();
    NearbyReUserActivity activity = Robolectric.buildActivity(NearbyReUserActivity.class).setup().get();
    // Loading is asynchronous, so the test polls until both neighbours are listed rather than
    // checking right after setup.
    AppTestSupport.waitFor(() -> names(activity).contains("mia_near") && names(activity).contains("ned_near"));
    // The unfiltered count is taken before filtering, so that filter 0 can be shown to restore
    // exactly this many items.
    int all = activity.userFragment.adapter.getItemCount();
    activity.userFragment.setGenderFilter(2);
    assertTrue(names(activity).contains("mia_near") && !names(activity).contains("ned_near"));
    // Every remaining item is checked, not only the two known names, so any other user left in by
    // filter 2 must also be "F".
    for (User user : activity.userFragment.adapter.items) assertEquals("F", user.getSex());
    activity.userFragment.setGenderFilter(0);
    assertEquals(all, activity.userFragment.adapter.getItemCount());
    AppTestSupport.tap(activity.findViewById(com.kwai.mercury.R.id.kg)); // the bar's back arrow
    assertTrue(activity.isFinishing());
  }

  /** Without a filled-in profile the filter button asks to fill it in; the prompt is not cancelable, so back leaves it up. */
  @Test public void profilePromptStaysOnBack() throws Exception {
    NearbyReUserActivity activity = Robolectric.buildActivity(NearbyReUserActivity.class).setup().get();
    AppTestSupport.tapRow(activity.findViewById(com.kwai.mercury.R.id.kh)); // the bar's filter button
    // The prompt is reached through the fragment manager by its tag; getDialog gives the Dialog
    // that the fragment shows.
    android.app.Dialog prompt = ((KwaiDesignIconDialogV2) activity.getSupportFragmentManager().findFragmentByTag("mKwaiNearbyRecommendUsers")).getDialog();
    // A back press is sent as a down and then an up, as a device sends it; Android's Dialog acts
    // on back when the key goes up after a tracked down.
    prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(prompt.isShowing());
  }
}
