/*
 * Exercises SearchActivity against the test server. It covers keyword search for tags and for
 * users, the recommendation lists shown before any keyword, the empty-result text and the ad
 * banner. Each test builds the activity from an Intent, types into search_edit and fires
 * IME_ACTION_SEARCH. It then reaches the active tab's child fragment in search_tab_container
 * through the SearchFragment at android.R.id.content. Users, follows and works are created with
 * api.post and api.publishAs, and the sign-in is written into GifshowApplication.entityInfo.
 * Recommendation checks keep only the names each test created.
 */
package com.velbeno.gifshow.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.ContactsListActivity;
import com.velbeno.gifshow.activity.SearchActivity;
import com.velbeno.gifshow.search.tag.SearchTagFragment;
import com.velbeno.gifshow.search.tag.SearchRecommendTagFragment;
import com.velbeno.gifshow.search.tag.TagRecommendItem;
import com.velbeno.gifshow.search.user.SearchUserFragment;
import com.velbeno.gifshow.search.user.SearchRecommendUserFragment;
import com.velbeno.gifshow.entity.RecommendUser;
import com.velbeno.gifshow.GifshowApplication;
import com.kwai.mercury.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SearchActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The feed's search button opens tag search; a keyword lists the tags the server's works name. */
  @Test public void homeSearchButtonFindsTagsOnTheServer() throws Exception {
    // Both works carry #seaside, and one also carries #sun. The keyword "sea" should find only
    // seaside, counted twice.
    api.publishAs("5550701", "sam", "swim #seaside");
    api.publishAs("5550702", "sue", "run #seaside and #sun");
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterFeed();
    AppTestSupport.waitFor(() -> home.homeTabHostFragment.getView() != null);
    // In the feed's tab host, the view with id kg is the search button.
    home.homeTabHostFragment.getView().findViewById(com.kwai.mercury.R.id.kg).performClick();
    // Robolectric records the started Intent instead of launching it, so the activity is built
    // from that Intent next.
    Intent search = AppTestSupport.nextStartedActivity();
    assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
    EditText input = activity.findViewById(com.kwai.mercury.R.id.search_edit);
    assertTrue(AppTestSupport.onScreen(input));
    input.performClick();
    input.setText("sea");
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    SearchFragment page = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    // getCurrentFragment is the visible tab; its child in search_tab_container holds the result
    // adapter.
    SearchTagFragment tags = (SearchTagFragment) page.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.search_tab_container);
    AppTestSupport.waitFor(() -> tags.adapter.getItemCount() > 0);
    // Requiring exactly one result after waiting for any rules out "sun", which does not contain
    // "sea".
    assertEquals(1, tags.adapter.getItemCount());
    assertEquals("seaside", tags.adapter.getItem(0).tagName);
    assertEquals(2, tags.adapter.getItem(0).photoCount);
  }

  /** Without show_what (the profile's empty-list button) the page searches users; the one I follow shows as followed. */
  @Test public void userSearchListsMatchingUsersWithMyFollows() throws Exception {
    // Registers the searcher "me" and keeps the raw JSON, because both the token and user_id are
    // cut from it.
    String json = api.post("o/user/register/mobile", "mobile", "5550703", "password", "pw", "userName", "me");
    String token = json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    String mina = api.post("o/user/register/mobile", "mobile", "5550704", "password", "pw", "userName", "Mina")
        .replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1");
    api.post("o/user/register/mobile", "mobile", "5550705", "password", "pw", "userName", "minato");
    api.post("o/user/register/mobile", "mobile", "5550706", "password", "pw", "userName", "bob");
    // "me" follows Mina using ftype 1, so Mina should come back marked as followed.
    api.post("o/relation/follow", "token", token, "touid", mina, "ftype", "1");
    // Stores the token, id and name, so the app's requests are made as "me".
    GifshowApplication.entityInfo.apply().setToken(token).saveUserId(json.replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1")).saveName("me").commitEdits();
    SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
    EditText input = activity.findViewById(R.id.search_edit);
    input.performClick();
    // "min" matches Mina and minato but neither bob nor me. Mina's capital M shows the match
    // ignores case, and the assertions expect Mina before minato.
    input.setText("min");
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    SearchFragment page = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    SearchUserFragment users = (SearchUserFragment) page.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.search_tab_container);
    AppTestSupport.waitFor(() -> users.adapter.getItemCount() > 0);
    assertEquals(2, users.adapter.getItemCount());
    assertEquals("Mina", users.adapter.getItem(0).getName());
    assertTrue(users.adapter.getItem(0).isFollowing());
    assertEquals("minato", users.adapter.getItem(1).getName());
    assertFalse(users.adapter.getItem(1).isFollowing());
  }

  /** A keyword that names no tag shows "Nothing here yet" over the empty list. */
  @Test public void searchWithNoMatchSaysNothingHereYet() throws Exception {
    // show_what 1 opens tag search, and "no-such-tag" matches no tag.
    SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("show_what", 1)).setup().get();
    EditText input = activity.findViewById(R.id.search_edit);
    input.setText("no-such-tag");
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    // The text is first awaited in the view tree, then required to be on screen, not merely
    // present.
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "Nothing here yet"));
    assertTrue(AppTestSupport.onScreen(AppTestSupport.textView(activity.getWindow().getDecorView(), "Nothing here yet")));
  }

  /** Before any keyword, tag search recommends each tag as a header followed by its works, newest first; the back arrow closes the page. */
  @Test public void recommendedTagsListEachTagThenItsWorks() throws Exception {
    api.publishAs("5550707", "ann", "#lake at dawn");
    // lake gets two works, with "#lake at dawn" published before "#lake again"; hill gets one.
    api.publishAs("5550708", "abe", "#lake again");
    api.publishAs("5550709", "amy", "#hill");
    SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("show_what", 1)).setup().get();
    SearchFragment page = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    SearchRecommendTagFragment tags = (SearchRecommendTagFragment) page.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.search_tab_container);
    AppTestSupport.waitFor(() -> tags.adapter.getItemCount() > 0);
    java.util.List<String> order = new java.util.ArrayList<>(); // the run's other tests tag works too
    for (int i = 0; i < tags.adapter.getItemCount(); i++) {
      TagRecommendItem item = tags.adapter.getItem(i);
      if (!item.mTagItem.mName.matches("lake|hill")) continue;
      // A tag header has no photo and adds just the name. A work adds name, index, caption and the
      // tag's work count; "lake1:#lake at dawn/2" is lake's second, older work out of 2.
      order.add(item.mTagItem.mName + (item.mPhoto == null ? "" : item.mPhotoIndex + ":" + item.mPhoto.meta.caption + "/" + item.mCount));
    }
    // hill and its single work come before lake, then lake's works newest first.
    assertEquals(java.util.Arrays.asList("hill", "hill0:#hill/1", "lake", "lake0:#lake again/2", "lake1:#lake at dawn/2"), order);
    AppTestSupport.tap(activity.findViewById(com.kwai.mercury.R.id.kg)); // the bar's back arrow
    // The back arrow finishes the activity instead of only leaving the page.
    assertTrue(activity.isFinishing());
  }

  /** Before any keyword, user search recommends the users I don't follow yet, each with their works. */
  @Test public void recommendedUsersAreThoseINotFollowYet() throws Exception {
    String json = api.post("o/user/register/mobile", "mobile", "5550710", "password", "pw", "userName", "rita");
    String token = json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    // Registers rex and keeps only his user_id, which the follow below needs.
    String followed = api.post("o/user/register/mobile", "mobile", "5550711", "password", "pw", "userName", "rex")
        .replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1");
    api.publishAs("5550712", "rob", "rob's walk");
    // rita follows rex, so only rob, who has one work, is left to recommend; rita herself is also
    // left out.
    api.post("o/relation/follow", "token", token, "touid", followed, "ftype", "1");
    // Signs the app in as rita, whose follows decide who is recommended.
    GifshowApplication.entityInfo.apply().setToken(token).saveUserId(json.replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1")).saveName("rita").commitEdits();
    SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
    SearchFragment page = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    SearchRecommendUserFragment users = (SearchRecommendUserFragment) page.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.search_tab_container);
    AppTestSupport.waitFor(() -> { // the shortcuts come first; wait for the server's users
      for (int i = 0; i < users.adapter.getItemCount(); i++) if (users.adapter.getItem(i) instanceof RecommendUser) return true;
      return false;
    });
    java.util.List<String> names = new java.util.ArrayList<>(); // the run's other tests add users too
    for (int i = 0; i < users.adapter.getItemCount(); i++) {
      Object item = users.adapter.getItem(i); // friend-source shortcuts (contacts, ...) share the list
      if (!(item instanceof RecommendUser)) continue;
      RecommendUser user = (RecommendUser) item;
      // The suffix is the number of representative works, 1 for rob's single walk.
      if (user.mUser.getName().matches("rita|rex|rob")) names.add(user.mUser.getName() + ":" + user.mRepresentativeWorks.size());
    }
    assertEquals(java.util.Arrays.asList("rob:1"), names);
    // the friend-source shortcuts head the list, titled and iconed; contacts opens the contacts page
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets a frame lay the list out
    assertTrue(AppTestSupport.hasText(activity.getWindow().getDecorView(), "Find contacts"));
    assertTrue(AppTestSupport.hasText(activity.getWindow().getDecorView(), "Facebook friends"));
    // clickText returns true only when it found the text and clicked it.
    assertTrue(AppTestSupport.clickText(activity.getWindow().getDecorView(), "Find contacts"));
    shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debouncer re-enables all clicks from a posted task
    // The contacts shortcut opens ContactsListActivity.
    assertEquals(ContactsListActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
  }
  /** Two or more search ads found with the users show as a looping banner (its indicator was missing: NPE). */
  @Test public void searchAdsShowInTheBanner() throws Exception {
    // With no show_what the page searches users, and the keyword "anyone" only needs to start the
    // user search.
    SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
    EditText input = activity.findViewById(R.id.search_edit);
    input.performClick();
    input.setText("anyone");
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    SearchFragment page = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    SearchUserFragment users = (SearchUserFragment) page.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.search_tab_container);
    AppTestSupport.waitFor(() -> users.pageList != null && users.pageList.getPage() != null); // its own ads (none) came first
    // Gson's fromJson(String, Type) reads leniently, so single-quoted JSON parses. The array below
    // holds the same ad twice.
    String ad = "{'image':{'urls':['http://127.0.0.1/a.jpg'],'format':'jpg'},'width':720,'height':240}";
    // Calling the listener directly stands in for an ad load that returns two ads.
    users.adListener.onAdvertisementsLoaded(new com.google.gson.Gson().fromJson("[" + ad + "," + ad + "]",
        new com.google.gson.reflect.TypeToken<java.util.List<com.velbeno.gifshow.model.Advertisement>>() {}.getType()));
    // With at least two ads, the ad container is made visible.
    assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.search_ad_container).getVisibility());
    assertEquals(4, page.mBannerViewPager.pageViews.size()); // the two ads between the loop's two edge copies
  }
}
