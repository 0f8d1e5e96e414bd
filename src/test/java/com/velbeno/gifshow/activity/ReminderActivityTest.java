package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.fragment.NewsFragment;
import com.velbeno.gifshow.fragment.NoticeFragment;
import com.velbeno.gifshow.fragment.ReminderTabHostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ReminderActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The notifications centre opens on the tab its link names, with that tab's page in it. */
  @Test public void opensOnTheNamedTab() throws Exception {
    Class<?>[] pages = {NewsFragment.class, NoticeFragment.class};
    String[] tabs = {"news", "notice"};
    for (int i = 0; i < tabs.length; i++) {
      Intent intent = new Intent().putExtra("extra_tab_type", tabs[i]);
      ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class, intent).setup().get();
      ReminderTabHostFragment host = (ReminderTabHostFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
      Class<?> page = pages[i];
      AppTestSupport.waitFor(() -> page.isInstance(host.getCurrentFragment()) && host.getCurrentFragment().isResumed());
      assertEquals("ks://reminder/" + tabs[i], activity.getUrl());
    }
  }

  /** A follow the server holds for the signed-in user shows in the notice tab under the follower's name. */
  @Test public void noticeTabShowsTheServersNotice() throws Exception {
    String json = api.post("o/user/register/mobile", "mobile", "5550701", "password", "pw", "userName", "nora");
    GifshowApplication.entityInfo.setToken(json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"))
        .saveUserId(json.replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1")).setName2("nora").apply();
    String other = api.post("o/user/register/mobile", "mobile", "5550702", "password", "pw", "userName", "otto_follows");
    api.post("o/relation/follow", "token", other.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"), "touid", GifshowApplication.entityInfo.getId(), "ftype", "1");
    ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class, new Intent().putExtra("extra_tab_type", "notice")).setup().get();
    AppTestSupport.waitFor(() -> shows(activity.getWindow().getDecorView(), "otto_follows followed you"));
  }

  /** Whether a shown TextView under v holds the text. */
  static boolean shows(android.view.View v, String text) {
    if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return v.isShown();
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
    }
    return false;
  }
}
