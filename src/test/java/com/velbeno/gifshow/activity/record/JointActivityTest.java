package com.velbeno.gifshow.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import com.kwai.mercury.R;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.util.EncodeSizeUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(AppTestRunner.class)
public class JointActivityTest {
  /**
   * Fixture helper shared by the tests in this class; replaced in setUp and stopped in tearDown,
   * so nothing it holds carries over between tests.
   */
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** ks://joint opens the join screen; without clips it has nothing to join: the screen closes in onCreate. */
  @Test public void linkWithoutClipsCloses() throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ks://joint"));
    // Checks that the manifest resolves the link to JointActivity, so building the activity
    // directly with the same intent matches what the link would open.
    assertEquals(JointActivity.class.getName(),
        RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
    // Only create() runs, not setup(), because the screen must already be finishing at the end of
    // onCreate.
    JointActivity activity = Robolectric.buildActivity(JointActivity.class, link).create().get();
    assertTrue(activity.isFinishing());
  }

  /** Two clips with sound: both sound toggles show and are on; the title bar's next joins their frames for the preview, with the left clip's sound. */
  @Test public void twoClipsAreJoinedForThePreview() throws Exception {
    String[] clips = new String[2];
    for (int i = 0; i < 2; i++) {
      File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip" + i + ".mp4");
      // The four bytes only make each path an existing file; the shadow retriever answers from the
      // metadata registered below, not from the file contents.
      Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
      clips[i] = clip.getPath();
      // Metadata is keyed by the path string, so it is registered under exactly the string later
      // passed in the PHOTOS extra.
      ShadowMediaMetadataRetriever.addMetadata(clips[i], MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
      ShadowMediaMetadataRetriever.addMetadata(clips[i], MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
      ShadowMediaMetadataRetriever.addMetadata(clips[i], MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
      ShadowMediaMetadataRetriever.addMetadata(clips[i], MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
      // Adds a frame every encode delay in milliseconds up to 1500 ms; with a delay of 100 that is
      // frames at 0, 100, ... 1400, which is 15 frames. Math.max(1, ...) keeps the step positive
      // so the loop ends even with a zero delay, and t * 1000 converts to the microseconds
      // addFrame takes.
      for (long t = 0; t < 1500; t += Math.max(1, EncodeSizeUtils.getEncodeDelay())) {
        ShadowMediaMetadataRetriever.addFrame(clips[i], t * 1000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
      }
    }
    JointActivity activity = Robolectric.buildActivity(JointActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("ks://joint")).putExtra("PHOTOS", clips)).setup().get();
    assertTrue(activity.leftToggle.isChecked() && activity.rightToggle.isChecked());
    // jointModel is filled in the background; the title bar views are checked only once it exists.
    AppTestSupport.waitFor(() -> activity.jointModel != null);
    assertTrue(AppTestSupport.onScreen(activity.findViewById(R.id.kg)) && AppTestSupport.onScreen(activity.findViewById(R.id.kh)));
    activity.findViewById(R.id.kh).performClick();
    Intent preview = null;
    // Up to 2400 passes of 25 ms each, about 60 s. Each pass drains the main looper so posted
    // results run, then looks for a started PreviewActivity intent.
    for (int i = 0; preview == null && i < 2400; i++) { // a minute at most: CI machines may be slow
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
      preview = AppTestSupport.nextStarted(activity, PreviewActivity.class);
    }
    // The AUDIO extra is the first clip's path, which is the left clip whose sound is kept.
    assertEquals(clips[0], preview.getStringExtra("AUDIO"));
    // BUFFER must name a file that the join actually wrote.
    assertTrue(new File(preview.getStringExtra("BUFFER")).isFile());
  }

  /** A tap on a sound toggle while the two clips are still being split mutes that side; the screen stays open. */
  @Test public void soundToggleTappedWhileLoadingMutesThatSide() throws Exception {
    String[] clips = new String[2];
    for (int i = 0; i < 2; i++) {
      File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip" + i + ".mp4");
      Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
      clips[i] = clip.getPath();
      // Only duration and audio are registered here, with no size or frames, because the split
      // never runs in this test.
      ShadowMediaMetadataRetriever.addMetadata(clips[i], MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
      ShadowMediaMetadataRetriever.addMetadata(clips[i], MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
    }
    // AsyncTask work is queued on this paused executor and never run, so the tap below happens
    // while the screen is still in its loading state.
    PausedExecutorService loads = new PausedExecutorService(); // the split has not run yet
    ShadowPausedAsyncTask.overrideExecutor(loads);
    JointActivity activity = Robolectric.buildActivity(JointActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("ks://joint")).putExtra("PHOTOS", clips)).setup().get();
    AppTestSupport.tap(activity.leftToggle);
    assertFalse(activity.leftToggle.isChecked());
    assertTrue(activity.rightToggle.isChecked() && !activity.isFinishing());
  }
}
