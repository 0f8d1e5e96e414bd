package com.velbeno.gifshow;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class HomeActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The older home screen opened on its hot tab shows the server's hot feed. */
  @Test public void oldHomeOpensOnTheHotFeed() throws Exception {
    api.publishAs("5550821", "olga_of_the_old_home", "an old home's view");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://home/hot"))).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(home.getWindow().getDecorView(), "olga_of_the_old_home"));
  }
}
