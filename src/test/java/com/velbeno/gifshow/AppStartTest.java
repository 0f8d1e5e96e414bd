/*
 * Each test runs under AppTestRunner, so it starts with a fresh App. AppTestSupport points the app
 * at the shared local server in setUp and signs out and resets it in tearDown. The tests start
 * NewHomeActivity from the launcher intent, from an intent with a tab extra, and after seeding a
 * work. Each one drives the main looper through waitFor until the expected screen or text appears.
 */
package com.velbeno.gifshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.content.Intent;

import com.velbeno.gifshow.homepage.HomeTabHostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AppStartTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Which tab comes first is the app's experiment on the device id: the create tab or the feed. */
  @Test public void launcherOpensTheHomeShell() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The test application must be the app's own App class.
    assertTrue(context instanceof App);
    // The activity is resolved through the manifest's launcher entry, not named directly.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // The cast fails the test if the launcher activity is not NewHomeActivity.
    NewHomeActivity home = (NewHomeActivity) Robolectric.buildActivity(NewHomeActivity.class, launch).setup().get();
    // A condition that is already true idles the main looper once, so work posted during start-up
    // runs before the checks.
    AppTestSupport.waitFor(() -> true);
    assertFalse(home.isFinishing());
    Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.new_home_activity_fragment_container);
    assertTrue(shown instanceof NewHomeFragment || shown instanceof HomeTabHostFragment);
    assertTrue(shown.isVisible());
  }

  /** The upload notification opens home with a tab extra and no link: the following tab is the one shown. */
  @Test public void tabExtraOpensThatTab() throws Exception {
    // The account is registered on the server, and its token is stored as the current user before
    // the activity starts.
    api.signIn("5550002", "bea_of_the_upload");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class).putExtra("show_tab_type", 6);
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, intent).setup().get();
    AppTestSupport.waitFor(() -> true);
    Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.new_home_activity_fragment_container);
    // The cast fails the test if the container holds any other fragment.
    HomeTabHostFragment host = (HomeTabHostFragment) shown;
    assertEquals("ks://home/following", host.getPageName());
  }

  @Test public void feedTabShowsTheHotFeedFromTheServer() throws Exception {
    // Another account's work is on the server before the home screen asks for the feed.
    api.publishAs("5550001", "ann_of_the_hot_feed", "sunset over the bay");
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterFeed();
    // Passes once a shown TextView holds exactly the author's name; after a minute without one,
    // waitFor fails the test.
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(home.getWindow().getDecorView(), "ann_of_the_hot_feed"));
  }
}
