package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.entity.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ProfileActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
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
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "dan_of_the_profile"));
    AppTestSupport.waitFor(() -> activity.findViewById(R.id.profile_logo1) != null
        && activity.findViewById(R.id.profile_logo1).getTag(R.id.photo_image_info_tag) != null);
    Photo shown = (Photo) activity.findViewById(R.id.profile_logo1).getTag(R.id.photo_image_info_tag);
    assertEquals("a red kite", shown.meta.caption);
  }
}
