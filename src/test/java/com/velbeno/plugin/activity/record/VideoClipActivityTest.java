package com.velbeno.plugin.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.kwai.mercury.R;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.UriRouterActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivityTest;
import com.velbeno.gifshow.activity.share.ShareActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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

  /** Opens the home and lets it run past its first 5 s, after which the start's clean-ups (ClearOldCacheModule) have run. */
  public static void showTheHomeForMoreThanFiveSeconds() throws InterruptedException {
    Robolectric.buildActivity(NewHomeActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    java.util.concurrent.CountDownLatch cleaned = new java.util.concurrent.CountDownLatch(1);
    com.velbeno.gifshow.init.InitModule.EXECUTOR.submit(cleaned::countDown); // queued after the clean-ups
    AppTestSupport.waitFor(() -> cleaned.getCount() == 0);
  }

  /** The trimmer a video file of the given length opens on, shared from the given app. */
  private static VideoClipActivity sharedToTheTrimmer(File file, int ms, String app) throws Exception {
    Files.write(file.toPath(), new byte[] {0, 0, 0, 24});
    Uri video = Uri.fromFile(file);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video), new ShadowMediaPlayer.MediaInfo(ms, 0));
    ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
    ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
    ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[] {1, 2, 3});
    ActivityController<UriRouterActivity> sent = Robolectric.buildActivity(UriRouterActivity.class, new Intent(Intent.ACTION_SEND)
        .setClass(RuntimeEnvironment.getApplication(), UriRouterActivity.class).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, video));
    shadowOf(sent.get()).setCallingPackage(app);
    UriRouterActivity router = sent.setup().get();
    return Robolectric.buildActivity(VideoClipActivity.class, AppTestSupport.nextStarted(router, VideoClipActivity.class)).setup().get();
  }

  /** A 20 s shared video is whole in the trimmer's window, within its limit: Next hands the video on to the preview uncut. */
  @Test public void aWholeSharedVideoWithinTheLimitGoesOnUncut() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "short.mp4");
    VideoClipActivity trimmer = sharedToTheTrimmer(file, 20000, "com.whatsapp");
    trimmer.findViewById(R.id.tv_next).performClick();
    Intent preview = AppTestSupport.nextStarted(trimmer, PreviewActivity.class);
    assertNotNull(preview);
    assertEquals(file.getPath(), preview.getStringExtra("VIDEO"));
  }

  /**
   * With the home shown for more than 5 s, a 60 s video WhatsApp shares opens the trimmer on its first 57.5 s;
   * Next cuts it and goes on to the preview with its video and sound, which plays all its frames in turn; the
   * preview's Next and Post post it with WhatsApp's package, and go back to the home.
   */
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Test public void aSharedVideoIsTrimmedAndPostedBackToTheHome() throws Exception {
    String id = api.signIn("5550780", "shared_clipper");
    showTheHomeForMoreThanFiveSeconds();
    VideoClipActivity trimmer = sharedToTheTrimmer(new File(RuntimeEnvironment.getApplication().getFilesDir(), "walk.mp4"), 60000, "com.whatsapp");
    trimmer.findViewById(R.id.tv_next).performClick();
    Intent preview = null;
    for (int i = 0; preview == null && i < 2400; i++) { // a minute at most: CI machines may be slow
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
      preview = AppTestSupport.nextStarted(trimmer, PreviewActivity.class);
    }
    assertTrue(new File(preview.getStringExtra("VIDEO")).isFile());
    assertTrue(new File(preview.getStringExtra("AUDIO")).isFile());
    PreviewActivityTest.framesOf(preview.getStringExtra("VIDEO"), 57500); // the device's decoder reads the cut as 57.5 s of frames
    PreviewActivity previewer = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
    AppTestSupport.waitFor(() -> previewer.decoratorBuffer != null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(25, PreviewActivityTest.frameShown(previewer), 1); // of 1438 frames, 40 ms each
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertEquals(275, PreviewActivityTest.frameShown(previewer), 1);
    previewer.findViewById(R.id.kh).performClick();
    AppTestSupport.waitFor(previewer::isFinishing);
    ShareActivity share = Robolectric.buildActivity(ShareActivity.class, AppTestSupport.nextStarted(previewer, ShareActivity.class)).setup().get();
    ((EditText) share.findViewById(R.id.editor)).setText("from my chat");
    share.findViewById(R.id.kh).performClick();
    AppTestSupport.waitFor(share::isFinishing);
    assertNotNull(AppTestSupport.nextStarted(share, NewHomeActivity.class));
    String[] feed = new String[1];
    AppTestSupport.waitFor(() -> {
      try {
        return (feed[0] = api.post("o/feed/profile", "user_id", id)).contains("from my chat");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    assertTrue(feed[0].contains("\"share_package\":\"com.whatsapp\""));
  }
}
