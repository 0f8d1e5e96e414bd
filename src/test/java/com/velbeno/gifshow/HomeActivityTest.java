/*
 * Drives the older home activity under the app's Robolectric runner. One test checks that a
 * hot-tab link shows a published user's name. The other checks that a second link, delivered to
 * the running activity, switches its tab host from the discovery fragment to the follow fragment.
 * Each test gets a fresh AppTestSupport in setUp, which tearDown stops.
 */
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
    // setup() runs the create, start and resume steps, so the activity is already showing when the
    // wait below begins.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://home/hot"))).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(home.getWindow().getDecorView(), "olga_of_the_old_home"));
  }

  /** A following link delivered to the open older home screen moves it to the following tab. */
  @Test public void newLinkToFollowingSelectsTheFollowingTab() throws Exception {
    api.signIn("5550822", "fred_of_the_old_home");
    org.robolectric.android.controller.ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://home/hot"))).setup();
    // Looked up once; both waits below read the current tab from this same host instance.
    com.velbeno.gifshow.recycler.fragment.BaseTabFragment host = (com.velbeno.gifshow.recycler.fragment.BaseTabFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    AppTestSupport.waitFor(() -> host.getCurrentFragment() instanceof com.velbeno.gifshow.homepage.DiscoveryFragment);
    // newIntent hands the link to the same running activity rather than building a new one, which
    // is why the controller is kept.
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://home/following")));
    AppTestSupport.waitFor(() -> host.getCurrentFragment() instanceof com.velbeno.gifshow.homepage.FollowFragment);
  }
}
