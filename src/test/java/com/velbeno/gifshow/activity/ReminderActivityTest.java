/*
 * Exercises the notifications centre: which tab it opens on, the notices and news the server
 * holds, and the detail list of an aggregated notice. Each test sets up users, follows, update
 * requests, uploads and likes through the server helper. It then opens ReminderActivity with the
 * extra_tab_type extra and polls the view tree with the helpers below. shows and clickShown match
 * the text anywhere in a shown TextView, rowOf matches the whole text, and countShown counts shown
 * views by id.
 */
package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.kwai.mercury.R;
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
    // The two arrays run in step: index i pairs a tab name with the fragment class that tab must
    // show.
    Class<?>[] pages = {NewsFragment.class, NoticeFragment.class};
    String[] tabs = {"news", "notice"};
    for (int i = 0; i < tabs.length; i++) {
      Intent intent = new Intent().putExtra("extra_tab_type", tabs[i]);
      ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class, intent).setup().get();
      // The tab host fragment fills the activity's content view.
      ReminderTabHostFragment host = (ReminderTabHostFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
      Class<?> page = pages[i];
      // Polls until the page that matches the tab is current and resumed.
      AppTestSupport.waitFor(() -> page.isInstance(host.getCurrentFragment()) && host.getCurrentFragment().isResumed());
      assertEquals("ks://reminder/" + tabs[i], activity.getUrl());
      // The tab layout check runs only once, on the news tab.
      if (i > 0) continue;
      // the tabs' titles stand apart ("NewsNotices" ran together), and a finger on the other tab turns to its page
      android.widget.TextView news = (android.widget.TextView) host.tabStrip.getTabsContainer().getChildAt(0);
      android.widget.TextView notices = (android.widget.TextView) host.tabStrip.getTabsContainer().getChildAt(1);
      int[] a = new int[2], b = new int[2];
      news.getLocationInWindow(a);
      notices.getLocationInWindow(b);
      // The gap runs from the end of the first title's text to the start of the second's, leaving
      // out padding. Example: the news tab sits at x 0, is 100 wide and has 24 right padding, and
      // the notices tab sits at x 100 with 24 left padding. The gap is then 124 minus 76, or 48
      // pixels.
      float gap = b[0] + notices.getTotalPaddingLeft() - (a[0] + news.getWidth() - news.getTotalPaddingRight());
      // The gap must be at least 8 dp, which is 16 pixels at density 2.
      assertTrue("tab titles run together", gap >= 8 * activity.getResources().getDisplayMetrics().density);
      AppTestSupport.tap(notices);
      AppTestSupport.waitFor(() -> host.getCurrentFragment() instanceof NoticeFragment);
    }
  }

  /** A follow the server holds for the signed-in user shows in the notice tab under the follower's name. */
  @Test public void noticeTabShowsTheServersNotice() throws Exception {
    api.signIn("5550701", "nora");
    String other = api.post("o/user/register/mobile", "mobile", "5550702", "password", "pw", "userName", "otto_follows");
    // The follow is made as the other user, towards the signed-in user's id; the regex pulls the
    // token out of the registration JSON.
    api.post("o/relation/follow", "token", other.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"), "touid", GifshowApplication.entityInfo.getId(), "ftype", "1");
    ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class, new Intent().putExtra("extra_tab_type", "notice")).setup().get();
    AppTestSupport.waitFor(() -> shows(activity.getWindow().getDecorView(), "otto_follows followed you"));
  }

  /** A follow notice's Follow button follows the follower back on the server, and the button goes. */
  @Test public void followNoticeFollowsBack() throws Exception {
    // signIn's result is used as the signed-in user's id, which is the target of the follow below.
    String me = api.signIn("5550741", "fay");
    String json = api.post("o/user/register/mobile", "mobile", "5550742", "password", "pw", "userName", "gil_follows");
    String gil = json.replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1");
    api.post("o/relation/follow", "token", json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"), "touid", me, "ftype", "1");
    ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class, new Intent().putExtra("extra_tab_type", "notice")).setup().get();
    android.view.View root = activity.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> shows(root, "gil_follows followed you") && AppTestSupport.hasText(root, "Follow"));
    assertTrue(AppTestSupport.clickText(root, "Follow"));
    // The button going away is the page's sign that the follow-back took; the server check below
    // confirms it.
    AppTestSupport.waitFor(() -> !AppTestSupport.hasText(root, "Follow"));
    assertTrue(api.post("o/user/profile", "token", GifshowApplication.entityInfo.getToken(), "user", gil).contains("\"isFollowing\":true"));
  }

  /** Two users' requests for a new work make one notice; clicking it opens the detail list of both, titled by what they asked; its back arrow closes it. */
  @Test public void aggregatedNoticeOpensItsUsers() throws Exception {
    String me = api.signIn("5550711", "nell");
    for (String[] u : new String[][] {{"5550712", "ada_asks"}, {"5550713", "bo_asks"}}) {
      String token = api.post("o/user/register/mobile", "mobile", u[0], "password", "pw", "userName", u[1]).replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
      // Each new user asks the signed-in user for a new work, giving two requests that form one
      // notice.
      api.post("o/user/requestUpdate", "token", token, "user_id", me);
    }
    ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class, new Intent().putExtra("extra_tab_type", "notice")).setup().get();
    // Once the second asker's name shows, the notice has gathered both requests.
    AppTestSupport.waitFor(() -> shows(activity.getWindow().getDecorView(), "bo_asks"));
    // clickShown clicks the nearest clickable ancestor, so the notice row opens even though the
    // name sits in a plain TextView.
    assertTrue(clickShown(activity.getWindow().getDecorView(), "ada_asks"));
    Intent started = AppTestSupport.nextStarted(activity, NoticeDetailActivity.class);
    assertEquals(NoticeDetailActivity.class.getName(), started.getComponent().getClassName());
    NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, started).setup().get();
    // The detail page's title is the action text that the notice's users share.
    assertEquals("asked you for a new work", ((android.widget.TextView) detail.findViewById(R.id.hj)).getText().toString());
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(detail.getWindow().getDecorView(), "ada_asks")
        && AppTestSupport.hasText(detail.getWindow().getDecorView(), "bo_asks"));
    AppTestSupport.tap(detail.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(detail.isFinishing());
  }

  /** In a notice's detail list a user I follow is marked followed; the other's Follow button follows them. */
  @Test public void noticeDetailMarksAndFollows() throws Exception {
    String me = api.signIn("5550761", "olga");
    String[] ids = new String[2];
    String[][] askers = {{"5550762", "pia_followed"}, {"5550763", "quinn_new"}};
    for (int i = 0; i < 2; i++) {
      String json = api.post("o/user/register/mobile", "mobile", askers[i][0], "password", "pw", "userName", askers[i][1]);
      ids[i] = json.replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1");
      api.post("o/user/requestUpdate", "token", json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"), "user_id", me);
    }
    // Only the first asker is followed beforehand, so only that row should be marked followed.
    api.post("o/relation/follow", "token", GifshowApplication.entityInfo.getToken(), "touid", ids[0], "ftype", "1");
    // The notice id is taken from the timestamp field of the notification pull; the regex keeps
    // only its digits.
    long id = Long.parseLong(api.post("o/notification/pull", "token", GifshowApplication.entityInfo.getToken()).replaceAll(".*\"timestamp\":(\\d+).*", "$1"));
    NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
        NoticeDetailActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), id, 13)).setup().get();
    android.view.View root = detail.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "quinn_new"));
    android.view.View followed = rowOf(root, "pia_followed"), other = rowOf(root, "quinn_new");
    // A followed user shows the followed label in place of the Follow button.
    assertTrue(followed.findViewById(R.id.text_followed).isShown() && !followed.findViewById(R.id.btn_follow).isShown());
    assertTrue(!other.findViewById(R.id.text_followed).isShown());
    assertTrue(AppTestSupport.onScreen(other.findViewById(R.id.btn_follow)));
    other.findViewById(R.id.btn_follow).performClick();
    AppTestSupport.waitFor(() -> {
      try {
        return api.post("o/user/profile", "token", GifshowApplication.entityInfo.getToken(), "user", ids[1]).contains("\"isFollowing\":true");
      } catch (java.io.IOException e) {
        throw new AssertionError(e);
      }
    });
  }

  /** How many shown views under v have the id. */
  static int countShown(android.view.View v, int id) {
    // isShown also requires every ancestor to be visible, so views in a hidden branch never count.
    int n = v.getId() == id && v.isShown() ? 1 : 0;
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) n += countShown(((android.view.ViewGroup) v).getChildAt(i), id);
    }
    return n;
  }

  /** The list row (the RecyclerView's child) holding a TextView with the text. */
  static android.view.View rowOf(android.view.View v, String text) {
    if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
      while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (android.view.View) v.getParent();
      return v;
    }
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
        android.view.View row = rowOf(((android.view.ViewGroup) v).getChildAt(i), text);
        if (row != null) return row;
      }
    }
    return null;
  }

  /** The news tab tells whom the users I follow have followed and shows the works they liked. */
  @Test public void newsTabShowsFollowedUsersFollows() throws Exception {
    api.signIn("5550771", "rae");
    String[] ids = new String[2];
    String[] tokens = new String[2];
    String[][] others = {{"5550772", "sam_friend"}, {"5550773", "tia_star"}};
    for (int i = 0; i < 2; i++) {
      String json = api.post("o/user/register/mobile", "mobile", others[i][0], "password", "pw", "userName", others[i][1]);
      ids[i] = json.replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1");
      tokens[i] = json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    }
    // The signed-in user follows the first other user, who follows the second; the second uploads
    // a work and the first likes it.
    api.post("o/relation/follow", "token", GifshowApplication.entityInfo.getToken(), "touid", ids[0], "ftype", "1");
    api.post("o/relation/follow", "token", tokens[0], "touid", ids[1], "ftype", "1");
    String work = api.post("o/upload/video", "token", tokens[1], "caption", "a grey seal").replaceAll(".*\"photoId\":\"([^\"]+)\".*", "$1");
    api.post("o/photo/like", "token", tokens[0], "photo_id", work);
    ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class, new Intent().putExtra("extra_tab_type", "news")).setup().get();
    android.view.View root = activity.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> shows(root, "sam_friend") && shows(root, "tia_star"));
    // Waits until exactly one shown view carries that id: not zero, and not a duplicate.
    AppTestSupport.waitFor(() -> countShown(root, 2131495112) == 1);
  }

  /** With no news, the news tab's tip offers "Find friends"; a finger on it opens the recommended users, who are listed. */
  @Test public void emptyNewsTabFindsFriends() throws Exception {
    // This user is registered but never signed in, so it is there to be suggested.
    api.post("o/user/register/mobile", "mobile", "5550781", "password", "pw", "userName", "una_suggested");
    // The signed-in user follows nobody, so the news tab is empty and shows its tip.
    api.signIn("5550782", "vic");
    ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class, new Intent().putExtra("extra_tab_type", "news")).setup().get();
    AppTestSupport.waitFor(() -> shows(activity.getWindow().getDecorView(), "Find friends"));
    AppTestSupport.tap(activity.findViewById(R.id.reminder_tip_find_friends));
    Intent started = AppTestSupport.nextStarted(activity, RecommendUsersActivity.class);
    RecommendUsersActivity users = Robolectric.buildActivity(RecommendUsersActivity.class, started).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(users.getWindow().getDecorView(), "una_suggested"));
  }

  /** Clicks the nearest clickable ancestor of a shown TextView holding the text. */
  static boolean clickShown(android.view.View v, String text) {
    // Matches the text anywhere in a shown TextView, then climbs from it to the first view with a
    // click listener and returns that click's result.
    if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text) && v.isShown()) {
      for (android.view.View p = v; p != null; p = p.getParent() instanceof android.view.View ? (android.view.View) p.getParent() : null) {
        if (p.hasOnClickListeners()) return p.performClick();
      }
    }
    if (v instanceof android.view.ViewGroup) {
      // Children are tried in order until one click succeeds. The result is false if no shown
      // match has a clickable ancestor.
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (clickShown(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
    }
    return false;
  }

  /** Whether a shown TextView under v holds the text. */
  static boolean shows(android.view.View v, String text) {
    // A hidden match returns false here, but the parent's loop goes on to later siblings, so a
    // shown copy elsewhere still counts.
    if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return v.isShown();
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
    }
    return false;
  }
}
