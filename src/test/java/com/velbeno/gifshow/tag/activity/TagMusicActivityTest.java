package com.velbeno.gifshow.tag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.tag.detail.TagMusicFragment;
import com.velbeno.gifshow.tag.view.TagMusicHeaderView;
import com.velbeno.gifshow.widget.decoration.StickyHeaderItemDecoration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(AppTestRunner.class)
public class TagMusicActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A sound's link (…/<type>/<id>) lists only the works made with that track and heads the page with the track; the back arrow closes it. */
  @Test public void soundLinkListsTheWorksMadeWithTheTrack() throws Exception {
    // The id m7 is shared by the track, the upload and the link.
    api.server.addMusic("m7", "Blue Tide", "Ana", 1);
    // This first work names no music, so the track's page must list only the later upload.
    String token = api.publishAs("5550801", "ana", "no music");
    api.post("o/upload/video", "token", token, "caption", "dancing", "musicId", "m7", "musicType", "BGM");
    TagMusicActivity activity = Robolectric.buildActivity(TagMusicActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("ks://music_tag/BGM/m7"))).setup().get();
    // get() throws if no TagMusicFragment is attached, which fails the test at once.
    TagMusicFragment list = (TagMusicFragment) activity.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof TagMusicFragment).findFirst().get();
    AppTestSupport.waitFor(() -> list.adapter != null && !list.adapter.isEmpty());
    assertEquals(1, list.adapter.getItemCount());
    assertEquals("dancing", list.adapter.getItem(0).meta.caption);
    android.view.View header = activity.findViewById(R.id.tag_music_subtitle);
    while (!(header instanceof TagMusicHeaderView)) header = (android.view.View) header.getParent();
    assertEquals("Blue Tide", ((TagMusicHeaderView) header).titleText.getText().toString());
    assertEquals("Ana", ((TagMusicHeaderView) header).subtitleText.getText().toString());
    AppTestSupport.tap(activity.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(activity.isFinishing());
  }

  /** The works header counts the track's works ("2 works", then "3 works"); a finger on Play shows the track playing over the cover, again paused. */
  @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void musicPageCountsItsWorksAndShowsItsPlayState() throws Exception {
    // Any data source gets a 60000 ms track with no preparation delay, so the header's player
    // prepares at once and musicPrepared can turn true.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    String token = api.publishAs("5550802", "bo", "no music");
    // Holds the Play toggle from the last round, the page for m3.
    View toggle = null;
    // Rounds use separate tracks, m2 with two works and m3 with three, so neither count includes
    // the other's works.
    for (int works = 2; works <= 3; works++) {
      api.server.addMusic("m" + works, "Song " + works, "Bo", 1);
      for (int i = 0; i < works; i++) api.post("o/upload/video", "token", token, "caption", "take " + i, "musicId", "m" + works, "musicType", "BGM");
      TagMusicActivity activity = Robolectric.buildActivity(TagMusicActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ks://music_tag/BGM/m" + works))).setup().get();
      TagMusicFragment list = (TagMusicFragment) activity.getSupportFragmentManager().getFragments().stream()
          .filter(f -> f instanceof TagMusicFragment).findFirst().get();
      // The tap below only means something after the track is prepared, so the wait includes
      // musicPrepared.
      AppTestSupport.waitFor(() -> list.adapter.getItemCount() > 0 && activity.findViewById(R.id.tag_music_subtitle) != null
          && ((TagMusicHeaderView) activity.findViewById(R.id.tag_music_subtitle).getParent()).musicPrepared);
      // The first work sits right after the header views, so that position's sticky header is the
      // works header.
      View header = ((StickyHeaderItemDecoration) list.recyclerView.getItemDecorationAt(0)).getHeaderView(list.recyclerView, list.wrappedAdapter.headerViews.size());
      assertEquals(works + " works", ((TextView) header.findViewById(R.id.tag_photo_count_text)).getText().toString());
      toggle = activity.findViewById(R.id.detail2_more);
    }
    View state = toggle.getRootView().findViewById(R.id.search_tag_photo_cover);
    // seen samples the colour drawn by the cover view, so a state change shows up as a different
    // int.
    int paused = AppTestSupport.seen(state);
    AppTestSupport.tap(toggle);
    int playing = AppTestSupport.seen(state);
    assertNotEquals(paused, playing);
    // A second tap must return to exactly the paused colour.
    AppTestSupport.tap(toggle);
    assertEquals(paused, AppTestSupport.seen(state));
  }
}
