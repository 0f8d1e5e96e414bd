/*
 * Signs a user in against the test server, opens the profile editor by its link, picks a city and
 * checks the result on screen and on the server. The test stores the new account's token, id and
 * name in the app's entity info before the activity is built, so the editor opens signed in. It
 * waits for the picker's first selection, confirms it, reads the address row, saves, then polls
 * the profile endpoint until the saved cityCode matches.
 */
package com.velbeno.gifshow.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.UserInfoEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PickerCityFragmentTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The profile editor's city row opens the picker; its OK shows the picked city and saving sends its code. */
  @Test public void pickedCityIsShownAndSaved() throws Exception {
    String json = api.post("o/user/register/mobile", "mobile", "5550731", "password", "pw", "userName", "cy");
    // The regex keeps only the captured token value; the greedy leading .* makes it take the last
    // "token" field if the response holds several.
    String token = json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    GifshowApplication.entityInfo.setToken(token).saveUserId(json.replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1")).saveName("cy").apply();
    UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://profilesetting"))).setup().get();
    activity.findViewById(R.id.address_button).performClick();
    // Both checks are needed: dialog() returns null until the fragment exists and has a dialog,
    // and the OK view may appear only after that.
    AppTestSupport.waitFor(() -> dialog(activity) != null && dialog(activity).findViewById(R.id.ok_tv) != null);
    android.app.Dialog dialog = dialog(activity);
    // The picker is the first child fragment of the dialog fragment tagged "picker_city".
    PickerCityFragment picker = (PickerCityFragment) activity.getSupportFragmentManager().findFragmentByTag("picker_city").getChildFragmentManager().getFragments().get(0);
    // The selection arrives asynchronously; waiting for it makes OK confirm a real pick.
    AppTestSupport.waitFor(() -> picker.selectedCityCode != null);
    dialog.findViewById(R.id.ok_tv).performClick();
    assertEquals(picker.selectedProvinceName + " " + picker.selectedCityName, ((TextView) activity.findViewById(R.id.address_text)).getText().toString());
    activity.findViewById(R.id.kh).performClick();
    // Saving is asynchronous, so the profile is fetched repeatedly; the lambda cannot throw
    // IOException, so it is rethrown unchecked and fails the test.
    AppTestSupport.waitFor(() -> {
      try {
        return api.post("o/user/profile", "token", token).contains("\"cityCode\":\"" + picker.selectedCityCode + "\"");
      } catch (java.io.IOException e) {
        throw new AssertionError(e);
      }
    });
  }

  /**
   * Returns null while no fragment is under the tag.
   */
  private static android.app.Dialog dialog(UserInfoEditActivity activity) {
    android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("picker_city");
    return f == null ? null : f.getDialog();
  }
}
