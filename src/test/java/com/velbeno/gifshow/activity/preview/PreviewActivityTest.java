package com.velbeno.gifshow.activity.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.RadioGroup;
import android.view.SurfaceHolder;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.record.MediaSelectorActivity;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.decorator.OverlayInfo;
import com.velbeno.gifshow.encode.EncodeRequest;
import com.velbeno.gifshow.fragment.MusicFragment;
import com.velbeno.gifshow.util.resource.ResourceDownloadDialog;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.gifshow.widget.adv.TextElement;


import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;


@RunWith(AppTestRunner.class)
public class PreviewActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  public static String picture(File dir, String name, int color) throws Exception {
    Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    File f = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
    return f.getAbsolutePath();
  }

  /** The device's media store: the pictures a test made. */
  public static class DeviceMedia extends ContentProvider {
    public static final java.util.List<String> photos = new java.util.ArrayList<>();
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(projection);
      if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
        for (int i = 0; i < photos.size(); i++) cursor.addRow(new Object[] {i + 1L, photos.get(i), 1500000000L + i, 1500000000000L + i});
      }
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  /** Frames of a video as the device's decoder reads them, one every 40 ms for ms milliseconds, frame i in the colour rgb(i % 256, i / 256, 0). */
  public static void framesOf(String video, int ms) {
    ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    for (int t = 0; t < ms; t += 40) {
      Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
      frame.eraseColor(Color.rgb(t / 40 % 256, t / 40 / 256, 0));
      ShadowMediaMetadataRetriever.addFrame(video, t * 1000L, frame);
    }
  }

  /** The colour at the middle of the frame the preview's player shows. */
  public static int shown(PreviewActivity preview) {
    android.view.View player = preview.findViewById(R.id.gm);
    Bitmap screen = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
    player.draw(new android.graphics.Canvas(screen));
    return screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
  }

  /** The number of the frame the preview's player shows, of the frames framesOf gave. */
  public static int frameShown(PreviewActivity preview) {
    int colour = shown(preview);
    return Color.red(colour) + 256 * Color.green(colour);
  }

  /** Two photos picked in the media selector become a two-frame movie that the preview plays in turn; Next hands its encode to the share page. */
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Test public void photosBecomeAMovieThatNextSendsToSharing() throws Exception {
    File dir = Files.createTempDirectory("dcim").toFile();
    DeviceMedia.photos.clear();
    DeviceMedia.photos.add(picture(dir, "a.jpg", Color.RED));
    DeviceMedia.photos.add(picture(dir, "b.jpg", Color.BLUE));
    Robolectric.buildContentProvider(DeviceMedia.class).create("media");
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE");
    MediaSelectorActivity selector = Robolectric.buildActivity(MediaSelectorActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), MediaSelectorActivity.class)).setup().get();
    GridView grid = selector.findViewById(2131494535); // the photo grid, by the id the selector looks it up with
    AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
    grid.performItemClick(null, 0, 0);
    grid.performItemClick(null, 1, 0);
    selector.findViewById(2131492956).performClick(); // the confirm button's id, as onCreate gives it
    PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
    AppTestSupport.waitFor(() -> activity.decoratorBuffer != null);
    assertEquals(2, activity.decoratorBuffer.videoBuffer.getFrameCount());
    assertTrue(Color.blue(shown(activity)) > 200); // the newer photo first
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(activity.encodeBitrate));
    assertTrue(Color.red(shown(activity)) > 200);
    activity.findViewById(R.id.kh).performClick();
    AppTestSupport.waitFor(() -> activity.isFinishing());
    Intent share = AppTestSupport.nextStartedActivity();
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

  /** The music tab's local, library and record items open the local picker, the library and the voice-over recorder. */
  @Test public void musicTabItemsOpenTheirScreens() throws Exception {
    PreviewActivity preview = openPhotos();
    ((RadioGroup) preview.findViewById(R.id.ey)).check(R.id.a19);
    shadowOf(Looper.getMainLooper()).idle();
    android.view.View tab = preview.findViewById(R.id.a1a);
    assertTrue(AppTestSupport.clickText(tab, "Local music"));
    assertEquals(MusicPickerActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
    assertTrue(AppTestSupport.clickText(tab, "Music library"));
    assertEquals(com.velbeno.gifshow.music.MusicActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
    assertTrue(AppTestSupport.clickText(tab, "Recording voice"));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(preview.getSupportFragmentManager().findFragmentByTag("recorder") instanceof com.velbeno.gifshow.fragment.AudioRecorderFragment);
  }

  /**
   * A built-in track whose file the resources lack opens the download dialog; on mobile data it asks first, and its
   * Download fetches the archive the server's config names, then closes: the track's file is there.
   */
  @Test public void builtInTrackWithoutItsFileDownloadsTheResources() throws Exception {
    java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
    try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
      for (int i = 1; i <= 3; i++) {
        out.putNextEntry(new java.util.zip.ZipEntry("music_huiyi" + i + ".mp3"));
        out.write(new byte[] {1, 2, 3});
      }
    }
    api.server.publishResource("filter", 2, zip.toByteArray());
    new com.velbeno.gifshow.init.module.UpdateConfigModule().onBackground(); // the config the app fetches in the background
    AppTestSupport.waitFor(() -> !ResourceManager.needsUpdate(ResourceManager.Category.EMOJI)
        && ResourceManager.needsUpdate(ResourceManager.Category.FILTER));
    PreviewActivity preview = openPhotos();
    ((RadioGroup) preview.findViewById(R.id.ey)).check(R.id.a19);
    shadowOf(Looper.getMainLooper()).idle();
    android.view.View tab = preview.findViewById(R.id.a1a);
    ((android.support.v7.widget.RecyclerView) tab.findViewById(R.id.yf)).scrollToPosition(5); // the first built-in track
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(AppTestSupport.clickText(tab, "Memory"));
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof ResourceDownloadDialog && dialog.isShowing());
    android.view.View panel = dialog.getWindow().getDecorView();
    assertTrue(AppTestSupport.hasText(panel, "Downloading uses mobile data."));
    assertTrue(AppTestSupport.clickText(panel, "Download"));
    AppTestSupport.waitFor(() -> !dialog.isShowing());
    assertTrue(ResourceManager.getResourceFile(ResourceManager.Category.FILTER, "music_huiyi2.mp3").isFile());
  }

  /** A template whose clip the resources lack opens the download dialog; with no archive on the server its Download fails, offering a retry. */
  @Test public void templateWithoutItsClipFailsItsDownload() throws Exception {
    new com.velbeno.gifshow.init.module.UpdateConfigModule().onBackground(); // the config the app fetches in the background
    AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("resource.intent.action.DOWNLOAD_RESOURCE")));
    PreviewActivity preview = openPhotos();
    ((RadioGroup) preview.findViewById(R.id.ey)).check(R.id.a17);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(AppTestSupport.clickText(preview.findViewById(R.id.a1a), "Summer"));
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof ResourceDownloadDialog && dialog.isShowing());
    android.view.View panel = dialog.getWindow().getDecorView();
    assertTrue(AppTestSupport.clickText(panel, "Download"));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(panel, "Download failed"));
    assertTrue(AppTestSupport.hasText(panel, "Retry"));
  }

  /**
   * Advanced edit opens on the movie's frames; a text bubble tapped as the first edit and a sticker land on the
   * frame, the second frame is left out; its Next returns the edits to the preview, which shows the kept frame with
   * them, and its Next encodes that frame as the preview draws it, the left-out one not.
   */
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Test public void advancedEditReturnsItsEditsToThePreview() throws Exception {
    PreviewActivity preview = openPhotos();
    preview.findViewById(R.id.a1_).performClick();
    Intent open = AppTestSupport.nextStartedActivity();
    assertEquals(AdvEditorWithBannerActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(preview.decoratorBuffer.videoBuffer.getFile().getPath(), open.getData().getPath());
    AdvEditorWithBannerActivity editor = Robolectric.buildActivity(AdvEditorWithBannerActivity.class, open).setup().get();
    ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(editor.editor).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback c : surface.getCallbacks()) c.surfaceChanged(surface, 0, 640, 480); // the editor's surface laid out
    editor.findViewById(R.id.g8).performClick(); // Text
    ((android.view.ViewGroup) ((android.view.ViewGroup) editor.findViewById(R.id.g4)).getChildAt(0)).getChildAt(0).performClick(); // the first bubble
    assertTrue(editor.frameElements[0].elements.get(0) instanceof TextElement);
    editor.findViewById(R.id.g9).performClick(); // Decoration
    android.support.v7.widget.RecyclerView stickers = editor.findViewById(R.id.g6);
    stickers.measure(0, 0);
    stickers.layout(0, 0, 640, 100);
    stickers.getChildAt(0).performClick();
    assertEquals(2, editor.frameElements[0].elements.size());
    editor.findViewById(R.id.ga).performClick(); // the frames to keep
    shadowOf(Looper.getMainLooper()).idle();
    android.view.View picker = ((android.support.v4.app.DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("filter")).getView();
    GridView frames = picker.findViewById(R.id.hp);
    frames.measure(0, 0);
    frames.layout(0, 0, 640, 480);
    frames.performItemClick(frames.getChildAt(1), 1, 0);
    picker.findViewById(R.id.kh).performClick();
    editor.findViewById(R.id.kh).performClick();
    AppTestSupport.waitFor(editor::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    preview.onActivityResult(513, Activity.RESULT_OK, shadowOf(editor).getResultIntent()); // the request code PreviewActivity starts the editor with
    assertEquals(1, preview.decoratorBuffer.getFrameCount());
    Bitmap plain = Bitmap.createBitmap(preview.decoratorBuffer.getWidth(), preview.decoratorBuffer.getHeight(), Bitmap.Config.ARGB_8888);
    Bitmap shown = plain.copy(Bitmap.Config.ARGB_8888, true);
    preview.decoratorBuffer.videoBuffer.readFrameInto(0, plain);
    preview.decoratorBuffer.drawFrame(0, shown); // what the preview's player draws
    assertTrue(differ(plain, shown) > 0);
    preview.findViewById(R.id.kh).performClick();
    AppTestSupport.waitFor(preview::isFinishing);
    Intent share = AppTestSupport.nextStartedActivity();
    AppTestSupport.waitFor(() -> com.velbeno.gifshow.GifshowApplication.getPostWorkManager().encodeManager.encodeInfos.values().stream()
        .anyMatch(info -> info.status == com.velbeno.gifshow.encode.EncodeInfo.Status.COMPLETE));
    byte[] avi = Files.readAllBytes(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath());
    String chunks = new String(avi, java.nio.charset.StandardCharsets.ISO_8859_1);
    int frame = chunks.indexOf("00dc");
    assertEquals(-1, chunks.indexOf("00dc", frame + 1)); // the kept frame only
    Bitmap posted = android.graphics.BitmapFactory.decodeByteArray(avi, frame + 8, avi.length - frame - 8);
    assertEquals(differ(plain, shown), differ(plain, posted), differ(plain, shown) / 4); // the edits, as shown
  }

  /** The pixels of b that differ clearly from a's. */
  static int differ(Bitmap a, Bitmap b) {
    int count = 0;
    for (int x = 0; x < a.getWidth(); x++) {
      for (int y = 0; y < a.getHeight(); y++) {
        int p = a.getPixel(x, y), q = b.getPixel(x, y);
        if (Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q)) > 90) count++;
      }
    }
    return count;
  }

  /** Backing out of advanced edit by its back arrow reports no edits: the text overlay an earlier edit left stays. */
  @Test public void backingOutOfAdvancedEditKeepsThePreviewsFilters() throws Exception {
    PreviewActivity preview = openPhotos();
    OverlayInfo before = new OverlayInfo(new File(preview.decoratorBuffer.videoBuffer.getFile() + ".png").getPath(), "hi", "hi");
    preview.decoratorBuffer.setOverlay(before);
    preview.findViewById(R.id.a1_).performClick();
    AdvEditorWithBannerActivity editor = Robolectric.buildActivity(AdvEditorWithBannerActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
    AppTestSupport.tap(editor.findViewById(R.id.kg));
    assertTrue(editor.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    preview.onActivityResult(513, Activity.RESULT_CANCELED, shadowOf(editor).getResultIntent());
    assertSame(before, preview.decoratorBuffer.getOverlay());
  }

  /** The next intent an activity started: the app's own Instrumentation hands starts to the test one, whose shadow keeps them. */
  public static PreviewActivity openPhotos() throws Exception {
    File dir = Files.createTempDirectory("dcim").toFile();
    String[] paths = {picture(dir, "a.jpg", Color.RED), picture(dir, "b.jpg", Color.BLUE)};
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
        .putExtra("PHOTOS", paths).putExtra("DELAY", 2000).putExtra("SOURCE", "photo");
    PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    AppTestSupport.waitFor(() -> activity.decoratorBuffer != null);
    return activity;
  }
}
