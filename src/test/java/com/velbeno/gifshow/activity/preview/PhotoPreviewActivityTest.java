/*
 * These tests write small PNGs under App.sdcardRootDir and run PhotoPreviewActivity in two ways.
 * One reaches it from ReviewActivity, where a JSON array of one LocalImageProject is the draft,
 * and the other starts it directly with AutoDelete and a SEND_IMAGE picture type. Next either
 * starts ShareActivity with the file's Uri, whose RESULT_OK is fed back so the preview finishes
 * with it, or finishes at once with that Uri as the result's data. Each test then builds a second
 * preview from the same intent and presses back, so the draft is kept in one test and the camera
 * file deleted in the other.
 */
package com.velbeno.gifshow.activity.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.ReviewActivity;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.model.LocalImageProject;
import com.velbeno.gifshow.model.ShareProject;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.util.ShareJsonHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PhotoPreviewActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Writes a 32x24 PNG; PNG is lossless, so the quality argument 100 has no effect.
   */
  private static File picture(String name) throws Exception {
    File file = new File(App.sdcardRootDir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /** A picture draft's edit button in review opens the photo preview; its Next shares that picture, and a finished share closes it with the share's result. */
  @Test public void pictureDraftIsPreviewedThenShared() throws Exception {
    // Each test uses its own file name, so that deleting the camera picture in one cannot touch
    // the other's draft.
    File draft = picture("draft_preview.png");
    // "PHOTOS" carries the projects as one JSON string, and "INDEX" 0 picks the only one.
    Intent review = new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class)
        .putExtra("PHOTOS", ShareJsonHelper.toJson(new ShareProject[] {new LocalImageProject(draft.getPath())}))
        .putExtra("INDEX", 0);
    ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class, review).setup().get();
    activity.findViewById(R.id.kh).performClick();
    Intent preview = AppTestSupport.nextStarted(activity, PhotoPreviewActivity.class);
    assertNotNull(preview);
    PhotoPreviewActivity photo = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
    assertTrue(AppTestSupport.clickText(photo.getWindow().getDecorView(), "Next"));
    Intent share = AppTestSupport.nextStarted(photo, ShareActivity.class);
    assertEquals(Uri.fromFile(draft), share.getParcelableExtra(Intent.EXTRA_STREAM));
    // The result is delivered with the very intent that started the share screen, as if that
    // screen had returned RESULT_OK with an "OK" extra.
    shadowOf(photo).receiveResult(share, Activity.RESULT_OK, new Intent().putExtra("OK", true));
    assertTrue(photo.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
    // backing out of a draft's preview keeps the draft; a fresh camera picture (AutoDelete) is dropped
    PhotoPreviewActivity again = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
    again.onBackPressed();
    assertTrue(draft.exists());
  }

  /** A picture taken for another use than sharing comes back as the result's data; backing out of a camera picture deletes it. */
  @Test public void pictureForOtherUsesIsHandedBackAndCameraPictureDroppedOnBack() throws Exception {
    File taken = picture("taken_preview.png");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class)
        .putExtra(Intent.EXTRA_STREAM, taken).putExtra("AutoDelete", true)
        .putExtra("TakePictureType", CaptureProject.TakePictureType.SEND_IMAGE);
    PhotoPreviewActivity photo = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
    assertTrue(AppTestSupport.clickText(photo.getWindow().getDecorView(), "Next"));
    assertTrue(photo.isFinishing());
    assertEquals(Uri.fromFile(taken), shadowOf(photo).getResultIntent().getData());
    // A new activity is built from the same intent because the first one has already finished
    // through Next.
    PhotoPreviewActivity back = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
    back.onBackPressed();
    assertFalse(taken.exists());
  }
}
