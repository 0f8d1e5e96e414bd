/*
 * Drives the link-and-share router under Robolectric, one incoming intent per test, and checks
 * which screen it starts next and whether it finishes itself. Each test builds the router through
 * route, which runs it through setup, so the started intent can be read back from the router's
 * shadow or through AppTestSupport.nextStarted once setup returns. A new AppTestSupport is made
 * before each test and stopped after it.
 */
package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.plugin.activity.record.VideoClipActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppTestRunner.class)
public class UriRouterActivityTest {
  /**
   * Created in setUp and stopped in tearDown; none of the tests in this class call it directly.
   */
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Setting the class gives the intent an explicit component while keeping the action, data, type
   * and extras the test built; setup takes the activity through create, start and resume before
   * the instance is returned.
   */
  private static UriRouterActivity route(Intent intent) {
    return Robolectric.buildActivity(UriRouterActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), UriRouterActivity.class)).setup().get();
  }

  @Test public void aProfileLinkOpensThatProfile() throws Exception {
    UriRouterActivity router = route(new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://profile/4242")));
    Intent started = AppTestSupport.nextStarted(router, ProfileActivity.class);
    assertEquals("4242", started.getData().getLastPathSegment());
    assertTrue(router.isFinishing());
  }

  /** With the app's task running, bringToFront moves it forward and routes nothing (its own filter would start the router again). */
  @Test public void bringToFrontRoutesNothing() throws Exception {
    // A task whose base activity is the home screen is placed in the shadow ActivityManager, so
    // the router finds the app's task already running, the case the test's comment describes.
    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), "com.velbeno.gifshow.NewHomeActivity");
    shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    UriRouterActivity router = route(new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://action/bringToFront")));
    // Nothing at all may be started here, not even an intent back to the router.
    assertNull(shadowOf(router).getNextStartedActivity());
    assertTrue(router.isFinishing());
  }

  @Test public void aSharedPictureOpensThePostScreenWithACopy() throws Exception {
    // An 80 by 60 PNG is written into the app's files so the shared stream points at a real,
    // non-empty file.
    File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared.png");
    try (FileOutputStream out = new FileOutputStream(picture)) {
      Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    UriRouterActivity router = route(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)));
    // This share is waited on until the router finishes before its started intent is read, unlike
    // the profile link, which is read right after setup.
    AppTestSupport.waitFor(router::isFinishing);
    Intent started = AppTestSupport.nextStarted(router, ShareActivity.class);
    assertTrue(started.getBooleanExtra("from_third_app", false));
    // The stream handed to ShareActivity must be a different file from the shared one and not
    // empty, i.e. a copy.
    File copy = new File(((Uri) started.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    assertTrue(copy.length() > 0 && !copy.equals(picture));
  }

  @Test public void aSharedLongVideoOpensTheTrimmerAtMost57AndAHalfSeconds() throws Exception {
    Uri video = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "long.mp4"));
    // ShadowMediaPlayer is told the file lasts 90000 ms (90 s), with a preparation delay of 0, so
    // the router sees a clip longer than the trim limit.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video), new ShadowMediaPlayer.MediaInfo(90000, 0));
    UriRouterActivity router = route(new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, video));
    Intent started = AppTestSupport.nextStarted(router, VideoClipActivity.class);
    assertNotNull(started);
    // 57500 ms is the limit passed to the trimmer; the 90 s clip is longer, so the trimmer opens
    // with the original uri as its data.
    assertEquals(57500, started.getIntExtra("CLIP_DURATION_LIMIT", 0));
    assertEquals(video, started.getData());
  }

  /** A share that names no type starts nothing, and the router does not crash. */
  @Test public void aShareWithoutATypeStartsNothing() throws Exception {
    Uri video = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "untyped.mp4"));
    // Only the stream is set; the intent carries no MIME type.
    UriRouterActivity router = route(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, video));
    assertNull(shadowOf(router).getNextStartedActivity());
  }

  /** Past the app's own routes: a web link opens the in-app web page, a download link goes to the system as http, an unknown scheme starts nothing. */
  @Test public void webDownloadAndUnknownLinks() throws Exception {
    UriRouterActivity web = route(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/promo")));
    // An https link that matches none of the app's routes reaches WebViewActivity with the full
    // url under web_url.
    assertEquals("https://example.org/promo", AppTestSupport.nextStarted(web, WebViewActivity.class).getStringExtra("web_url"));
    UriRouterActivity download = route(new Intent(Intent.ACTION_VIEW, Uri.parse("downloads://example.org/app.apk")));
    Intent system = shadowOf(download).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, system.getAction());
    assertEquals("https://example.org/app.apk", system.getDataString());
    UriRouterActivity unknown = route(new Intent(Intent.ACTION_VIEW, Uri.parse("gopher://example.org/x")));
    // An unknown scheme starts nothing, yet the router still finishes rather than staying open.
    assertNull(shadowOf(unknown).getNextStartedActivity());
    assertTrue(unknown.isFinishing());
  }
}
