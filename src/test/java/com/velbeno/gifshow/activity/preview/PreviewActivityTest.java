package com.velbeno.gifshow.activity.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.RadioGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.decorator.OverlayInfo;
import com.velbeno.gifshow.encode.EncodeRequest;
import com.velbeno.gifshow.fragment.MusicFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.lang.reflect.Method;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


@RunWith(AppTestRunner.class)
public class PreviewActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  static String picture(File dir, String name, int color) throws Exception {
    Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    File f = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
    return f.getAbsolutePath();
  }

  /** Two picked photos (as the album pickers send them) become a two-frame movie; Next hands its encode to the share page. */
  @Test public void photosBecomeAMovieThatNextSendsToSharing() throws Exception {
    PreviewActivity activity = openPhotos();
    assertEquals(2, activity.decoratorBuffer.videoBuffer.getFrameCount());
    activity.findViewById(R.id.kh).performClick();
    AppTestSupport.waitFor(() -> activity.isFinishing());
    Intent share = nextStarted();
    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    assertEquals("ks://share/new", share.getDataString());
    EncodeRequest request = EncodeRequest.fromJson(share.getStringExtra("encode_request"));
    assertEquals(activity.decoratorBuffer.videoBuffer.getFile().getAbsolutePath(), request.bufferPath);
    assertTrue(request.photoMovie);
  }

  /** Photos get the music tab with the fixed 140 s recording limit; the movie's own length (frames times delay) bounds the music. */
  @Test public void photoMusicTabKeepsTheFixedRecordingLimit() throws Exception {
    PreviewActivity preview = openPhotos();
    ((RadioGroup) preview.findViewById(R.id.ey)).check(R.id.a19);
    shadowOf(Looper.getMainLooper()).idle();
    MusicFragment music = (MusicFragment) preview.getSupportFragmentManager().findFragmentById(R.id.a1a);
    assertEquals(140 * 1000, music.recordLimit);
    assertEquals(2 * preview.encodeBitrate, music.maxDuration);
  }

  /** Advanced edit opens on the movie's frames; its Next returns the frames' filters to the preview, which keeps them for the encode. */
  @Test public void advancedEditReturnsItsEditsToThePreview() throws Exception {
    PreviewActivity preview = openPhotos();
    preview.findViewById(R.id.a1_).performClick();
    Intent open = nextStarted();
    assertEquals(AdvEditorWithBannerActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(preview.decoratorBuffer.videoBuffer.getFile().getPath(), open.getData().getPath());
    AdvEditorWithBannerActivity editor = Robolectric.buildActivity(AdvEditorWithBannerActivity.class, open).setup().get();
    editor.findViewById(R.id.kh).performClick();
    AppTestSupport.waitFor(editor::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    Intent result = shadowOf(editor).getResultIntent();
    assertEquals(2, result.getIntArrayExtra("filter").length);
    preview.onActivityResult(513, Activity.RESULT_OK, result); // the request code PreviewActivity starts the editor with
    assertEquals(2, preview.decoratorBuffer.decrFilter.length);
  }

  /** Backing out of advanced edit reports no edits: the text overlay an earlier edit left stays. */
  @Test public void backingOutOfAdvancedEditKeepsThePreviewsFilters() throws Exception {
    PreviewActivity preview = openPhotos();
    OverlayInfo before = new OverlayInfo(new File(preview.decoratorBuffer.videoBuffer.getFile() + ".png").getPath(), "hi", "hi");
    preview.decoratorBuffer.setOverlay(before);
    preview.findViewById(R.id.a1_).performClick();
    AdvEditorWithBannerActivity editor = Robolectric.buildActivity(AdvEditorWithBannerActivity.class, nextStarted()).setup().get();
    editor.onBackPressed();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    preview.onActivityResult(513, Activity.RESULT_CANCELED, shadowOf(editor).getResultIntent());
    assertSame(before, preview.decoratorBuffer.getOverlay());
  }

  /** The next intent an activity started: the app's own Instrumentation hands starts to the test one, whose shadow keeps them. */
  static Intent nextStarted() throws Exception {
    Object shadow = shadowOf(InstrumentationRegistry.getInstrumentation());
    Method next = shadow.getClass().getDeclaredMethod("getNextStartedActivity");
    next.setAccessible(true);
    return (Intent) next.invoke(shadow);
  }

  static PreviewActivity openPhotos() throws Exception {
    File dir = Files.createTempDirectory("dcim").toFile();
    String[] paths = {picture(dir, "a.jpg", Color.RED), picture(dir, "b.jpg", Color.BLUE)};
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
        .putExtra("PHOTOS", paths).putExtra("DELAY", 2000).putExtra("SOURCE", "photo");
    PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    AppTestSupport.waitFor(() -> activity.decoratorBuffer != null);
    return activity;
  }
}
