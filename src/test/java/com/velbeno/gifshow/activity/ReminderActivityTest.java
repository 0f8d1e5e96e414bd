package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.fragment.NewsFragment;
import com.velbeno.gifshow.fragment.NoticeFragment;
import com.velbeno.gifshow.fragment.ReminderTabHostFragment;
import com.velbeno.gifshow.message.MessagesFragment;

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
    Class<?>[] pages = {NewsFragment.class, NoticeFragment.class, MessagesFragment.class};
    String[] tabs = {"news", "notice", "message"};
    for (int i = 0; i < tabs.length; i++) {
      Intent intent = new Intent().putExtra("extra_tab_type", tabs[i]);
      ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class, intent).setup().get();
      ReminderTabHostFragment host = (ReminderTabHostFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
      Class<?> page = pages[i];
      AppTestSupport.waitFor(() -> page.isInstance(host.getCurrentFragment()) && host.getCurrentFragment().isResumed());
      assertEquals("ks://reminder/" + tabs[i], activity.getUrl());
    }
  }
}
