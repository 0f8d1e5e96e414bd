/*
 * Tests of the artist page, each against a fresh local server filled through AppTestSupport. The
 * page is built from intent extras, and its list loads from that server in the background, so the
 * test waits on the list's text before it checks the adapter or taps a row. Tapping a row's use
 * button starts the trim screen. The test then feeds a made-up trim result back through
 * onActivityResult and checks that the page finishes with that result as its own.
 */
package com.velbeno.gifshow.music.singer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.music.MusicClipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ArtistActivityTest {
  private AppTestSupport api;

  /**
   * Each test gets its own AppTestSupport, which tearDown stops again, so songs added in one test
   * do not show up in the next.
   */
  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The artist's page lists the catalogue's songs of that artist; "use" sends one to the trim screen, whose pick goes back to the caller. */
  @Test public void artistsSongGoesThroughTheTrimScreenToTheCaller() throws Exception {
    // Two songs are by Ana and one is by Bo, so the count of 2 below shows that the list keeps
    // only the named artist's songs, not all 3.
    api.server.addMusic("m31", "Blue Tide", "Ana", 1);
    api.server.addMusic("m32", "Low Sun", "Ana", 1);
    api.server.addMusic("m33", "Far Away", "Bo", 1);
    Intent intent = new Intent().putExtra("artist_name", "Ana").putExtra("duration", 15000);
    ArtistActivity activity = Robolectric.buildActivity(ArtistActivity.class, intent).setup().get();
    ArtistMusicFragment songs = (ArtistMusicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    // The list fills asynchronously; waiting for the second Ana song's title means the load has
    // ended before the adapter is counted.
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(list, "Low Sun"));
    assertEquals(2, songs.adapter.getItemCount());
    // Only rows attached to the RecyclerView are scanned, and only the "Low Sun" row is tapped;
    // onScreen is checked first, so a button a user could not reach fails the test.
    for (int i = 0; i < list.getChildCount(); i++) {
      if (!AppTestSupport.hasText(list.getChildAt(i), "Low Sun")) continue;
      assertTrue(AppTestSupport.onScreen(list.getChildAt(i).findViewById(R.id.use_btn)));
      list.getChildAt(i).findViewById(R.id.use_btn).performClick();
    }
    // Both the chosen song and the page's own 15000 ms duration must be passed on to the trim
    // screen.
    Intent toClip = AppTestSupport.nextStarted(activity, MusicClipActivity.class);
    assertEquals("Low Sun", ((Music) toClip.getParcelableExtra("music")).name);
    assertEquals(15000, toClip.getIntExtra("duration", 0));
    // Stands in for the trim screen's answer with a 4000 ms start; the page must hand this start
    // back unchanged.
    Intent picked = new Intent().putExtra("music", (Music) toClip.getParcelableExtra("music")).putExtra("start_time", 4000);
    activity.onActivityResult(1001, Activity.RESULT_OK, picked); // the request code the page starts the trim screen with
    assertTrue(activity.isFinishing());
    assertEquals(4000, shadowOf(activity).getResultIntent().getIntExtra("start_time", 0));
  }

  /** The artist's page's back arrow closes it. */
  @Test public void backArrowClosesThePage() throws Exception {
    // No duration extra is given here, so the back arrow is checked on a page opened with only the
    // artist name.
    ArtistActivity activity = Robolectric.buildActivity(ArtistActivity.class, new Intent().putExtra("artist_name", "Ana")).setup().get();
    AppTestSupport.tap(activity.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(activity.isFinishing());
  }

  /** Without an artist name the page closes at once. */
  @Test public void pageWithoutAnArtistCloses() {
    // setup() runs the whole creation lifecycle before isFinishing is read, so a finish called
    // during creation is seen.
    assertTrue(Robolectric.buildActivity(ArtistActivity.class, new Intent()).setup().get().isFinishing());
  }
}
