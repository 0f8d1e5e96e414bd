/*
 * Robolectric tests of the post screen against the fake server in AppTestSupport. Most tests sign
 * in an account, build ShareActivity with a local file in the stream extra, type a caption, click
 * the kh view and poll that account's profile feed until the caption shows. Others bring in a
 * picture through UriRouterActivity, pass a posted video on through UploadToPlatformActivity,
 * force a failed upload into WifiRetryUploadManager while switching the shadow network type, and
 * answer a storage permission request as refused.
 */
package com.velbeno.gifshow.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.UriRouterActivity;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.upload.WifiRetryUploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ShareActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  /** The signed-in account outlives the App (its preferences stay), so it signs out as the app does. */
  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Writes a 64 by 64 JPEG at quality 90 to post.jpg in the files directory, overwriting any
   * earlier one, so the screen gets a picture that decodes.
   */
  private static File picture() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "post.jpg");
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return file;
  }

  /** The bar's Save and Publish are texts; Publish posts the picture with its caption. */
  @Test public void postingAPictureLeavesTheWorkOnTheServer() throws Exception {
    String id = api.signIn("5550200", "poster");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
        .putExtra("android.intent.extra.STREAM", Uri.fromFile(picture()));
    ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    // The kg view shows the save string and kh shows share_post; kh is then clicked to publish.
    assertEquals(activity.getString(R.string.save), ((TextView) activity.findViewById(R.id.kg)).getText().toString());
    assertEquals(activity.getString(R.string.share_post), ((TextView) activity.findViewById(R.id.kh)).getText().toString());
    ((EditText) activity.findViewById(R.id.editor)).setText("first light on the pier");
    activity.findViewById(R.id.kh).performClick();
    // The caption is looked for in the feed only after the screen closes. Inside the lambda a
    // failing request is rethrown as AssertionError, which ends the wait as a test failure.
    AppTestSupport.waitFor(activity::isFinishing);
    AppTestSupport.waitFor(() -> {
      try {
        return api.post("o/feed/profile", "user_id", id).contains("first light on the pier");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
  }

  /**
   * A failed upload waits in the Wi-Fi retry queue: on mobile data it stays there untouched; on Wi-Fi the queue
   * drops it, since the failure handler deleted the upload's source file, and nothing is posted.
   */
  @Test public void failedUploadWaitsForWifiAndIsDroppedWithoutItsFile() throws Exception {
    String id = api.signIn("5550201", "retrier");
    // The server fails this account's next upload, which sends the work to the retry path.
    api.server.dropNextUpload(id);
    ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
        .putExtra("android.intent.extra.STREAM", Uri.fromFile(picture()))).setup().get();
    ((EditText) activity.findViewById(R.id.editor)).setText("second try");
    activity.findViewById(R.id.kh).performClick();
    PostWorkManager works = GifshowApplication.getPostWorkManager();
    // Waits until the post work manager records the work as UPLOAD_FAILED, so a request is in the
    // retry queue.
    AppTestSupport.waitFor(() -> !works.getInfosByStatus(PostWorkInfo.Status.UPLOAD_FAILED).isEmpty());
    ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // On a mobile connection the retry leaves the one request queued.
    shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    WifiRetryUploadManager.getInstance().retryNextRequest();
    assertEquals(1, WifiRetryUploadManager.getInstance().requests.size());
    // Checked while still on mobile, before any Wi-Fi retry: the source picture is already gone.
    assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "post.jpg").exists());
    shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    WifiRetryUploadManager.getInstance().retryNextRequest();
    // On Wi-Fi the queue is emptied, even though the request's file no longer exists.
    assertTrue(WifiRetryUploadManager.getInstance().requests.isEmpty());
    // A short pause, then the feed must still lack the caption, so nothing was posted.
    Thread.sleep(500);
    assertFalse(api.post("o/feed/profile", "user_id", id).contains("second try"));
  }


  /** A picture another app shares (ACTION_SEND image/jpeg) is copied by the router; the post screen it opens posts it. */
  @Test public void aPictureSharedFromAnotherAppPosts() throws Exception {
    String id = api.signIn("5550202", "sharer");
    // An ACTION_SEND with an image type and a stream, aimed at the router directly with setClass.
    UriRouterActivity router = Robolectric.buildActivity(UriRouterActivity.class, new Intent(Intent.ACTION_SEND).setType("image/jpeg")
        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture())).setClass(RuntimeEnvironment.getApplication(), UriRouterActivity.class)).setup().get();
    AppTestSupport.waitFor(router::isFinishing);
    // The post screen is built from the very intent the router started, so its extras are the
    // router's copy.
    ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, AppTestSupport.nextStarted(router, ShareActivity.class)).setup().get();
    assertFalse(activity.isFinishing());
    ((EditText) activity.findViewById(R.id.editor)).setText("gift from the gallery");
    activity.findViewById(R.id.kh).performClick();
    AppTestSupport.waitFor(() -> {
      try {
        return api.post("o/feed/profile", "user_id", id).contains("gift from the gallery");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
  }

  /** A video posted with WhatsApp switched on is uploaded in parts and posted; then the share screen hands it to WhatsApp. */
  @Test public void aVideoPostedWithWhatsAppIsHandedToIt() throws Exception {
    String id = api.signIn("5550203", "clipper");
    PackageInfo whatsapp = new PackageInfo();
    whatsapp.packageName = "com.whatsapp";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
    File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
    try (FileOutputStream out = new FileOutputStream(video)) {
      out.write(new byte[2048]);
    }
    ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
    ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
        .putExtra("android.intent.extra.STREAM", Uri.fromFile(video))).setup().get();
    RecyclerView platforms = activity.mRecyclerView;
    // Measuring and laying out the list makes it create its row views; without this getChildCount
    // is 0 and no switch is found.
    platforms.measure(0, 0);
    platforms.layout(0, 0, 480, 800);
    for (int i = 0; i < platforms.getChildCount(); i++) {
      // Clicks the switch in every row whose text names the platform.
      if (AppTestSupport.hasText(platforms.getChildAt(i), "WhatsApp")) platforms.getChildAt(i).findViewById(R.id.slipBtn).performClick();
    }
    ((EditText) activity.findViewById(R.id.editor)).setText("harbour at dusk");
    activity.findViewById(R.id.kh).performClick();
    // A one-element array lets the lambda keep the started intent.
    Intent[] uploaded = new Intent[1];
    AppTestSupport.waitFor(() -> {
      try {
        return (uploaded[0] = AppTestSupport.nextStarted(activity, UploadToPlatformActivity.class)) != null;
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    // By the time the hand-off screen starts, the caption is already on the server.
    assertTrue(api.post("o/feed/profile", "user_id", id).contains("harbour at dusk"));
    UploadToPlatformActivity share = Robolectric.buildActivity(UploadToPlatformActivity.class, uploaded[0]).setup().get();
    // Two seconds of main looper time let delayed posts from the hand-off screen run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    Intent send = AppTestSupport.nextStartedActivity();
    while (send != null && !"com.whatsapp".equals(send.getPackage())) send = AppTestSupport.nextStartedActivity();
    assertEquals("android.intent.action.SEND", send.getAction());
  }

  /** A video one byte past a whole number of 1 MB parts (the server's part size) reaches the server whole. */
  @Test public void aVideoJustPastWholePartsIsUploadedWhole() throws Exception {
    String id = api.signIn("5550205", "longclip");
    File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "long.mp4");
    try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(video, "rw")) {
      // (16 << 20) + 1 is 16,777,217 bytes: sixteen whole 1 MB parts plus one byte, so the last
      // part holds a single byte.
      out.setLength((16 << 20) + 1);
    }
    ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
    ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
        .putExtra("android.intent.extra.STREAM", Uri.fromFile(video))).setup().get();
    ((EditText) activity.findViewById(R.id.editor)).setText("the long tide");
    activity.findViewById(R.id.kh).performClick();
    String[] feed = new String[1];
    AppTestSupport.waitFor(() -> {
      try {
        return (feed[0] = api.post("o/feed/profile", "user_id", id)).contains("the long tide");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    // The feed escapes slashes as \/, so they are restored before matching the uploaded file's URL
    // up to /upload/file followed by its number.
    java.util.regex.Matcher clip = java.util.regex.Pattern.compile("http://[^\"]*/upload/file\\d+").matcher(feed[0].replace("\\/", "/"));
    assertTrue(clip.find());
    try (java.io.InputStream in = new java.net.URL(clip.group()).openStream()) {
      // Downloads the stored file and checks its length, so a lost or truncated last part fails.
      assertEquals((16 << 20) + 1, in.readAllBytes().length);
    }
  }

  /** Leaving a work from the preview through the back dialog's "don't save" needs no storage: with it refused, the screen closes unsaved. */
  @Test public void leavingWithoutSavingNeedsNoStorage() throws Exception {
    api.signIn("5550204", "leaver");
    ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
        .putExtra("android.intent.extra.STREAM", Uri.fromFile(picture())).putExtra("from_page", "previewapp")).setup().get();
    activity.onBackPressed();
    // Draining the main looper lets the back dialog show before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    Dialog ask = ShadowDialog.getLatestDialog();
    // Taps the view in the dialog whose text is that string resource.
    AppTestSupport.tap(AppTestSupport.textView(ask.getWindow().getDecorView(), activity.getString(2131166535)));
    // Waits for the RxPermissions fragment that makes the storage request.
    AppTestSupport.waitFor(() -> activity.getFragmentManager().findFragmentByTag("RxPermissions") != null);
    // The user refuses it: the platform answers the asking fragment (its second request code; the first asked for location at start).
    activity.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(43,
        new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[] {-1});
    assertTrue(activity.isFinishing());
    // The default is true, so a missing extra fails as well; the result must say the preview is
    // not to be finished.
    assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("need_finish_preview", true));
  }
}
