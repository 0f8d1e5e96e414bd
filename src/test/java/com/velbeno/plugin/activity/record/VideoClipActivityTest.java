package com.velbeno.plugin.activity.record;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.UriRouterActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The trimmer's frames come from the native decoder, which the build does not ship: only what precedes it runs. */
@RunWith(AppTestRunner.class)
public class VideoClipActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A shared video without a known length (the player's -1) gives a negative limit, and the trimmer closes. */
  @Test public void aSharedVideoOfUnknownLengthClosesTheTrimmer() throws Exception {
    Uri video = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "stream.mp4"));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video), new ShadowMediaPlayer.MediaInfo(-1, 0));
    UriRouterActivity router = Robolectric.buildActivity(UriRouterActivity.class, new Intent(Intent.ACTION_SEND)
        .setClass(RuntimeEnvironment.getApplication(), UriRouterActivity.class).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, video)).setup().get();
    Intent clip = AppTestSupport.nextStarted(router, VideoClipActivity.class);
    assertTrue(Robolectric.buildActivity(VideoClipActivity.class, clip).setup().get().isFinishing());
  }
}
