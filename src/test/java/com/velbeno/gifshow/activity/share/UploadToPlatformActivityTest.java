/*
 * Runs the screen that follows a finished upload. When the chosen platform's package is installed,
 * it must pass the video to that package; when the package is not installed, it must close at
 * once. The uploaded helper serializes an UploadInfo with PostWorkManager's own Gson, so the
 * launch extras have the shape that class writes. Each test builds the activity from that intent.
 * The first test also advances the main looper and delivers the activity result by hand.
 */
package com.velbeno.gifshow.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.entity.transfer.PhotoPayload;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.upload.UploadInfo;
import com.velbeno.gifshow.upload.UploadRequest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** After an upload that had a local platform chosen, PostWorkManager hands the file to that app. */
@RunWith(AppTestRunner.class)
public class UploadToPlatformActivityTest {
  /**
   * Platform id that both tests put in the upload request; the tests differ in whether a matching
   * package is installed, and in signing in.
   */
  private static final int WHATSAPP = 2131492994;
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The intent as PostWorkManager starts it for a finished video upload of user 12, work 34. */
  private static Intent uploaded(int platformId) throws Exception {
    // A 64-byte file in the app's files directory, so the upload's path names a real file with
    // content.
    File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
    try (FileOutputStream out = new FileOutputStream(video)) {
      out.write(new byte[64]);
    }
    UploadInfo info = new UploadInfo(UploadRequest.newBuilder().setFilePath(video.getPath()).setCaption("harbour at dusk")
        .setUserName("poster").setPlatformId(platformId).build());
    JsonObject json = PostWorkManager.gson.toJsonTree(info).getAsJsonObject();
    JsonObject result = new JsonObject();
    result.addProperty("userId", "12");
    result.addProperty("photoId", "34");
    json.add("mUploadResult", result);
    PhotoPayload payload = new PhotoPayload();
    payload.type = PhotoType.VIEDO.toInt();
    payload.photoId = "34";
    payload.user = GifshowApplication.entityInfo;
    return new Intent(RuntimeEnvironment.getApplication(), UploadToPlatformActivity.class).setData(Uri.parse("ks://uploaded/12/34"))
        .putExtra("upload_info", json.toString()).putExtra("photo", new Photo(payload));
  }

  @Test public void uploadedVideoIsHandedToTheChosenApp() throws Exception {
    api.signIn("5550310", "poster");
    PackageInfo whatsapp = new PackageInfo();
    whatsapp.packageName = "com.whatsapp";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
    // With the package present, the activity is still open after setup; the hand-off happens only
    // once the one-second looper idle below has run.
    UploadToPlatformActivity activity = Robolectric.buildActivity(UploadToPlatformActivity.class, uploaded(WHATSAPP)).setup().get();
    assertFalse(activity.isFinishing());
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
    // The first activity started must be a send aimed at the installed package, carrying the file
    // as a stream extra.
    Intent send = AppTestSupport.nextStartedActivity();
    assertEquals("android.intent.action.SEND", send.getAction());
    assertEquals("com.whatsapp", send.getPackage());
    assertNotNull(send);
    assertNotNull(send.getParcelableExtra("android.intent.extra.STREAM"));
    // onActivityResult is protected on Activity, so it is invoked by reflection with request code
    // 2449, RESULT_OK and no data; after that the screen is finishing.
    ReflectionHelpers.callInstanceMethod(android.app.Activity.class, activity, "onActivityResult", ClassParameter.from(int.class, 2449),
        ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
    assertTrue(activity.isFinishing());
  }

  /** A platform whose app is not installed is not shared to: the screen closes at once, starting nothing. */
  @Test public void platformWithoutItsAppClosesAtOnce() throws Exception {
    // No package is installed and nobody signs in: the activity is already finishing when setup
    // returns, and it started nothing.
    UploadToPlatformActivity activity = Robolectric.buildActivity(UploadToPlatformActivity.class, uploaded(WHATSAPP)).setup().get();
    assertTrue(activity.isFinishing());
    assertEquals(null, shadowOf(activity).getNextStartedActivity());
  }
}
