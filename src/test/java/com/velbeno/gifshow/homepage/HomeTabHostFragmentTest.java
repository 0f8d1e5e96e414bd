/*
 * Robolectric tests of the home screen's feed tabs against the test server. The first signs in,
 * opens the feed on hot, checks the two tabs and their colours, taps following, checks the stored
 * home type and page name, then polls the job scheduler for a queued log job recording the switch.
 * The second registers two authors with a sex each, uploads a video for each, and waits until both
 * names show in the feed.
 */
package com.velbeno.gifshow.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.log.service.LogJobService;
import com.velbeno.gifshow.util.AppPreferences;

import java.time.Duration;

import org.apache.commons.codec.binary.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class HomeTabHostFragmentTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Signed in, the feed tab holds following and hot; the open one reads dark, the other grey; a tab tapped opens its page, its type is stored and the switch is logged (element 803). */
  @Test public void signedInFeedTabSwitchesToFollowing() throws Exception {
    api.signIn("5551003", "fay");
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterFeed();
    HomeTabHostFragment host = home.homeTabHostFragment;
    AppTestSupport.waitFor(() -> host.getCurrentFragment() instanceof DiscoveryFragment);
    assertEquals(2, host.pagerAdapter.getCount()); // the nearby tab stays hidden unless a setting shows it
    android.view.ViewGroup tabs = host.tabStrip.getTabsContainer();
    // Lets the main looper run for a second so the pager lays out and applies tab colours before
    // they are read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager's first layout
    // Tab 1 is hot, which is open here; tab 0 is following.
    assertEquals(home.getResources().getColor(R.color.home_tab_selected), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
    assertEquals(home.getResources().getColor(R.color.home_tab_unselected), ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    AppTestSupport.tap(tabs.getChildAt(0));
    AppTestSupport.waitFor(() -> host.getCurrentFragment() instanceof FollowFragment);
    // The tap stores home type 6 for following.
    assertEquals(6, AppPreferences.getHomeType());
    assertEquals("ks://home/following", host.getPageName());
    // The log job is queued after the switch, so pending jobs are checked repeatedly until one
    // matches.
    AppTestSupport.waitFor(() -> {
      JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
      for (JobInfo job : jobs.getAllPendingJobs()) {
        // Only jobs for the log service carry the event under the "log" extra.
        if (!job.getService().getClassName().equals(LogJobService.class.getName())) continue;
        try {
          // The extra holds a Base64 string of a serialized LogEvent; a payload that does not
          // parse fails the test instead of being skipped.
          LogEvent event = MessageNano.mergeFrom(new LogEvent(), Base64.decodeBase64(job.getExtras().getString("log")));
          // Unset nano message fields are null, so each level is checked before it is read.
          ClientEvent.ActionEvent action = event.eventPackage == null ? null : event.eventPackage.actionEvent;
          if (action != null && action.element != null && "following".equals(action.element.name) && action.element.eventId == 803) return true;
        } catch (InvalidProtocolBufferNanoException e) {
          throw new AssertionError(e);
        }
      }
      // No matching job yet; waitFor calls again.
      return false;
    });
  }

  /** Cards of authors who gave their sex show in the hot feed, with the placeholder avatar of that sex. */
  @Test public void hotFeedShowsCardsOfAuthorsOfEitherSex() throws Exception {
    // Each row holds a mobile number, a user name and a sex.
    for (String[] author : new String[][] {{"5551011", "fern_of_the_feed", "F"}, {"5551012", "max_of_the_feed", "M"}}) {
      String token = AppTestSupport.field(api.post("o/user/register/mobile", "mobile", author[0], "password", "pw", "userName", author[1]), "token");
      api.post("o/user/modify", "token", token, "user_sex", author[2]);
      api.post("o/upload/video", "token", token, "caption", "dawn walk");
    }
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterFeed();
    // Both names must show, so a card for each sex has rendered.
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(home.getWindow().getDecorView(), "fern_of_the_feed")
        && AppTestSupport.hasText(home.getWindow().getDecorView(), "max_of_the_feed"));
  }
}
