/*
 * Walks the photo-movie flow from the home screen through the picker to the preview. Two generated
 * pictures go into PreviewActivityTest's DeviceMedia provider. External storage is set to mounted
 * and write permission is granted so the picker can read them, and the user is signed in so the
 * home shows the button. Each screen is built by Robolectric from the Intent the previous screen
 * started, as captured by AppTestSupport.nextStarted.
 */
package com.velbeno.gifshow.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivityTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(AppTestRunner.class)
public class PhotoPickActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Signed in, the home's photo-movie button opens the camera plugin's picker on the media store's photos (newest
   * first, the newest already in the strip); a tap adds the other, and the right button hands both to the preview,
   * which makes them a two-frame movie.
   */
  @Test public void movieButtonPicksPhotosForThePreview() throws Exception {
    File dir = Files.createTempDirectory("dcim").toFile();
    // photos is a static list shared with other tests, so it is emptied first. The adds below put
    // a.jpg (red) before b.jpg (blue).
    PreviewActivityTest.DeviceMedia.photos.clear();
    String older = PreviewActivityTest.picture(dir, "a.jpg", Color.RED), newer = PreviewActivityTest.picture(dir, "b.jpg", Color.BLUE);
    PreviewActivityTest.DeviceMedia.photos.add(older);
    PreviewActivityTest.DeviceMedia.photos.add(newer);
    // Creating the provider under the "media" authority lets the picker's media queries reach
    // these two paths.
    Robolectric.buildContentProvider(PreviewActivityTest.DeviceMedia.class).create("media");
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    api.signIn("5551372", "picker");
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterHome();
    // The button exists only after enterHome, and it must be visible, so waitFor polls for both.
    AppTestSupport.waitFor(() -> home.findViewById(R.id.new_home_photo_movie) != null && home.findViewById(R.id.new_home_photo_movie).isShown());
    home.findViewById(R.id.new_home_photo_movie).performClick();
    Intent pick = AppTestSupport.nextStarted(home, PhotoPickActivity.class);
    assertTrue(pick.getBooleanExtra("ENTER_PHOTO_MOVIE", false));

    ActivityController<PhotoPickActivity> controller = Robolectric.buildActivity(PhotoPickActivity.class, pick).setup();
    PhotoPickActivity picker = controller.get();
    RecyclerView grid = picker.findViewById(R.id.zq);
    // Position 0 is the newest photo, b.jpg, which starts out selected. Position 1 is a.jpg. The
    // wait needs both the item count and a bound holder at position 1 before tapping.
    AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null);
    grid.findViewHolderForAdapterPosition(1).itemView.performClick();
    android.widget.ImageButton next = picker.findViewById(R.id.kh);
    assertTrue(AppTestSupport.onScreen(next) && next.getDrawable() != null);
    next.performClick();
    Intent sent = AppTestSupport.nextStarted(picker, PreviewActivity.class);
    // The Intent lists the photos in selection order, newest first: b.jpg, then a.jpg.
    assertArrayEquals(new String[] {newer, older}, sent.getStringArrayExtra("PHOTOS"));
    PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, sent).setup().get();
    AppTestSupport.waitFor(() -> preview.decoratorBuffer != null);
    // Two picked photos become two frames in the preview's video buffer.
    assertEquals(2, preview.decoratorBuffer.videoBuffer.getFrameCount());
    // The picker was built through a kept controller, so it is driven through pause, stop and
    // destroy at the end.
    controller.pause().stop().destroy();
  }
}
