package com.velbeno.gifshow.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class MusicClipActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    // The player is a device: every song the screen hands it lasts a minute.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The catalogue's track as the app reads it from the server. */
  private Music track(String keyword) throws Exception {
    String json = api.post("o/music/search", "keyword", keyword);
    return new Gson().fromJson(new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("music").get(0), Music.class);
  }

  /** Opens the trim screen as the camera's "aim music" item does, and waits until the song plays. */
  private MusicClipActivity open(Music music) {
    Intent intent = new Intent().putExtra("music", music).putExtra("start_position", 0).putExtra("enter_type", 0)
        .putExtra("duration", 15000).putExtra("repeat_if_not_enough", false);
    return Robolectric.buildActivity(MusicClipActivity.class, intent).setup().get();
  }

  /** The song is fetched from the server, starts at its chorus, and "Use" hands back the file and the start. */
  @Test public void chorusStartIsHandedBackWithTheSongFile() throws Exception {
    api.server.addMusic("m21", "Blue Tide", "Ana", 1);
    Music music = track("Blue Tide");
    assertEquals(MusicType.BGM, music.type);
    music.bgmStartTime = 30000;
    MusicClipActivity activity = open(music);
    AppTestSupport.waitFor(() -> activity.prepared);
    assertEquals("00:30", ((TextView) activity.findViewById(R.id.music_clip_start_time)).getText().toString());
    assertEquals("01:00", ((TextView) activity.findViewById(R.id.music_clip_end_time)).getText().toString());
    activity.findViewById(R.id.music_clip_use).performClick();
    Intent result = shadowOf(activity).getResultIntent();
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(30000, result.getIntExtra("start_time", 0));
    assertEquals(15000, result.getIntExtra("clip_duration", 0));
    assertEquals("song m21", new String(Files.readAllBytes(new File(result.getData().getPath()).toPath()), "UTF-8"));
  }

  /** Without a chorus the clip starts at the first sung line: a title line "name - artist" is skipped. */
  @Test public void lyricsStartSkipsTheTitleLine() throws Exception {
    api.server.addMusic("m22", "Red Sky", "Bo", 1);
    Music music = track("Red Sky");
    music.lyrics = "[00:01.00]Red Sky - Bo\n[00:12.50]first sung line\n[00:20.00]second line\n";
    MusicClipActivity activity = open(music);
    AppTestSupport.waitFor(() -> activity.prepared);
    assertEquals(12500, activity.clipState.startTime);
    assertEquals("00:12", ((TextView) activity.findViewById(R.id.music_clip_start_time)).getText().toString());
  }

  /** A song the server cannot give closes the screen, and nothing is handed back. */
  @Test public void songThatCannotBeFetchedClosesTheScreen() throws Exception {
    api.server.addMusic("m23", "Gone", "Cy", 1);
    Music music = track("Gone");
    api.server.reset();
    MusicClipActivity activity = open(music);
    AppTestSupport.waitFor(activity::isFinishing);
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
  }
}
