package com.velbeno.gifshow.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.homepage.helper.followtip.FollowTipContainerFragment;
import com.velbeno.gifshow.homepage.helper.followtip.ServerRecommendFollowFragment;
import com.velbeno.gifshow.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class FollowFragmentTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The first visit to the following tab loads the works of the users I follow. */
  @Test public void followingTabShowsFollowedUsersWorks() throws Exception {
    String author = api.uidOf(api.publishAs("5552201", "gil", "a heron at dawn"));
    api.publishAs("5552202", "hal", "not followed");
    api.signIn("5552203", "ivy");
    api.post("o/relation/follow", "token", GifshowApplication.entityInfo.getToken(), "touid", author, "ftype", "1");
    FollowFragment follow = openFollowingTab();
    AppTestSupport.waitFor(() -> follow.adapter.getItemCount() > 0);
    assertEquals(1, follow.adapter.getItemCount());
    assertEquals("a heron at dawn", follow.adapter.getItem(0).meta.caption);
  }

  /**
   * "Follow all" on the suggestions of an empty following tab follows the suggested users (the server holds them); with no
   * works to show, the tab's tip list then offers the others, and a row's Follow follows.
   */
  @Test public void followAllFollowsTheSuggestedUsers() throws Exception {
    String pia = AppTestSupport.field(api.post("o/user/register/mobile", "mobile", "5552211", "password", "pw", "userName", "pia"), "user_id");
    String me = api.signIn("5552212", "quin");
    FollowFragment follow = openFollowingTab();
    AppTestSupport.waitFor(() -> follow.getChildFragmentManager().findFragmentById(R.id.tip_layout_container) instanceof ServerRecommendFollowFragment);
    ServerRecommendFollowFragment suggestions = (ServerRecommendFollowFragment) follow.getChildFragmentManager().findFragmentById(R.id.tip_layout_container);
    View followAll = suggestions.getView().findViewById(R.id.profile_hidden_on_self);
    AppTestSupport.waitFor(() -> followAll.isShown() && suggestions.pageList != null && !suggestions.pageList.isEmpty()); // loaded: else the button only dismisses
    String ray = AppTestSupport.field(api.post("o/user/register/mobile", "mobile", "5552213", "password", "pw", "userName", "ray"), "user_id");
    followAll.performClick();
    AppTestSupport.waitFor(() -> follow.getChildFragmentManager().findFragmentById(R.id.tip_layout_container) instanceof FollowTipContainerFragment);
    assertTrue(api.post("o/relation/fol", "touid", me, "ftype", "1").contains("\"user_id\":\"" + pia + "\""));
    View tip = follow.getChildFragmentManager().findFragmentById(R.id.tip_layout_container).getView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(tip, "ray"));
    assertTrue(AppTestSupport.clickText(tip, "Follow")); // ray's row: the follow reaches the server
    AppTestSupport.waitFor(() -> !AppTestSupport.hasText(tip, "Follow"));
    assertTrue(api.post("o/user/profile", "token", GifshowApplication.entityInfo.getToken(), "user", ray).contains("\"isFollowing\":true"));
  }

  /** Opens the home's feed and its following tab, as a tap on the tab does. */
  private static FollowFragment openFollowingTab() throws InterruptedException {
    AppPreferences.setHomeType(7); // the feed tab opens on hot; AppPreferences outlives each test's app
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterFeed();
    HomeTabHostFragment host = home.homeTabHostFragment;
    AppTestSupport.waitFor(() -> host.getCurrentFragment() instanceof DiscoveryFragment);
    host.tabStrip.getTabsContainer().getChildAt(0).performClick();
    AppTestSupport.waitFor(() -> host.getCurrentFragment() instanceof FollowFragment);
    return (FollowFragment) host.getCurrentFragment();
  }

  /** A new user who follows nobody opens the following tab and is offered the server's suggestions, a row for each reason. */
  @Test public void followingNobodyGetsSuggestions() throws Exception {
    api.publishAs("5552204", "gus", "a wren");
    api.signIn("5552205", "joy");
    FollowFragment follow = openFollowingTab();
    AppTestSupport.waitFor(() -> follow.getChildFragmentManager().findFragmentById(R.id.tip_layout_container) instanceof ServerRecommendFollowFragment);
    View tip = follow.getChildFragmentManager().findFragmentById(R.id.tip_layout_container).getView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(tip, "Posting on Kwai") && AppTestSupport.hasText(tip, "gus"));
  }
}
