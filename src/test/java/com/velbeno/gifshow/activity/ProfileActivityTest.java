package com.velbeno.gifshow.activity;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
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

  static boolean hasText(android.view.View v, String text) {
    if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v.isShown();
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
    }
    return false;
  }

  private ProfileActivity open(String uid) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://profile/" + uid));
    return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
  }

  private String uidOf(String token) throws Exception {
    return api.post("o/user/profile", "token", token).replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1");
  }

  @Test public void profileUriShowsTheUsersNameAndWorks() throws Exception {
    String uid = uidOf(api.publishAs("5550201", "dan_of_the_profile", "a red kite"));
    ProfileActivity activity = open(uid);
    AppTestSupport.waitFor(() -> hasText(activity.getWindow().getDecorView(), "dan_of_the_profile"));
    AppTestSupport.waitFor(() -> activity.findViewById(R.id.profile_logo1) != null
        && activity.findViewById(R.id.profile_logo1).getTag(R.id.photo_image_info_tag) != null);
    Photo shown = (Photo) activity.findViewById(R.id.profile_logo1).getTag(R.id.photo_image_info_tag);
    assertEquals("a red kite", shown.meta.caption);
  }


  static boolean clickText(android.view.View v, String text) {
    if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
      for (android.view.View p = v; p != null; p = p.getParent() instanceof android.view.View ? (android.view.View) p.getParent() : null) {
        if (p.hasOnClickListeners()) return p.performClick();
        if (p.getParent() instanceof android.widget.AdapterView) {
          android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) p.getParent();
          return list.performItemClick(p, list.getPositionForView(p), list.getItemIdAtPosition(list.getPositionForView(p)));
        }
      }
    }
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
    }
    return false;
  }
}
