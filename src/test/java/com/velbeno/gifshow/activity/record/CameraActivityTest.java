package com.velbeno.gifshow.activity.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.UriRouterActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivityTest;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;
import com.velbeno.gifshow.camerasdk.videosourcelayout.VideoSourceLayoutFactory;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.music.MusicActivity;
import com.velbeno.gifshow.music.MusicActivityTest;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.music.MusicClipActivity;
import com.velbeno.gifshow.record.FilterBeautyFragment;
import com.velbeno.gifshow.record.blink.BlinkController;
import com.velbeno.gifshow.record.blink.BlinkView;
import com.velbeno.gifshow.record.blink.ProgressView;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.record.view.CaptureView;
import com.velbeno.gifshow.tag.activity.TagMusicActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(AppTestRunner.class)
public class CameraActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    CaptureProject.deleteCurrentProject(); // the project is one for the process: an earlier test's camera leaves its own
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * The home's record button starts the camera (record mode 1): its panel shows the preview surface, the close button
   * and the record button; once the camera is open a tap on record starts the recorder, and the controls around it hide.
   */
  @Test public void homeRecordOpensTheCameraAndRecords() throws Exception {
    api.signIn("13800000071", "cam");
    ActivityController<CameraActivity> controller = openCamera();
    CameraActivity camera = controller.get();
    View preview = camera.findViewById(2131494909);
    View close = camera.findViewById(2131495469);
    View capture = camera.findViewById(2131495482);
    AppTestSupport.waitFor(() -> preview.isShown());
    assertTrue(preview instanceof CameraView);
    assertTrue(capture instanceof CaptureView && capture.isShown() && close.isShown());
    View speed = camera.findViewById(R.id.btn_speed); // a finger opens the speed panel, and the button's picture shows it open
    int closed = stateColour(speed.getBackground());
    AppTestSupport.tap(speed);
    assertTrue(speed.isSelected() && camera.findViewById(R.id.speed_select).isShown() && stateColour(speed.getBackground()) != closed);
    // the record button answers once the camera has opened (on the SDK's camera thread); until then a tap does nothing
    AppTestSupport.waitFor(() -> {
      if (close.isShown()) tap(capture);
      return !close.isShown();
    });
    assertTrue(capture.isShown());
    controller.pause().stop().destroy();
  }

  /**
   * The camera's magic button opens the panel over the preview with the server's faces; a tap on one downloads and
   * selects it. A tap on the preview above the panel closes it, and the record button shows unshaded and records.
   */
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Test public void magicButtonOpensThePanelAndSelectsAFace() throws Exception {
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(zip)) {
      out.putNextEntry(new ZipEntry("config.json"));
      out.write("{}".getBytes());
    }
    api.server.addMagicFace("Hot", "f31", "Cat ears", zip.toByteArray(), new byte[0]);
    api.bindDownloadService();
    ActivityController<CameraActivity> controller = openCamera();
    CameraActivity camera = controller.get();
    View magic = camera.findViewById(2131495485);
    AppTestSupport.waitFor(() -> magic.isShown());
    View capture = camera.findViewById(2131495482);
    int record = AppTestSupport.seen(capture);
    magic.performClick();
    View panel = camera.findViewById(2131493768); // emoji_panel, over the preview
    AppTestSupport.waitFor(() -> face(panel, "Cat ears") != null);
    assertTrue(AppTestSupport.onScreen(face(panel, "Cat ears")));
    AppTestSupport.tapRow(face(panel, "Cat ears"));
    // The downloader hands its events to the main thread 10 ms delayed: the wait lets that clock run. The camera
    // then applies the face, and its magic button shows one is on.
    AppTestSupport.waitFor(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
      return face(panel, "Cat ears").isSelected() && magic.isSelected();
    });
    assertEquals("f31", CaptureProject.getCurrentProject().mMagicFaceInfo.faceId);
    android.graphics.Rect above = new android.graphics.Rect();
    panel.getGlobalVisibleRect(above);
    long now = SystemClock.uptimeMillis(); // a finger's tap on the preview above the panel
    camera.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, above.centerX(), above.top / 2, 0));
    camera.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, above.centerX(), above.top / 2, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(record, AppTestSupport.seen(capture)); // no shade is left where the panel was
    View close = camera.findViewById(2131495469);
    AppTestSupport.tap(capture);
    AppTestSupport.waitFor(() -> !close.isShown()); // recording
    controller.pause().stop().destroy();
  }

  /** The camera's music button opens the library; the song picked there comes back to the camera as its music, whose options open the library again. */
  @Test public void songPickedInTheLibraryBecomesTheCamerasMusic() throws Exception {
    api.signIn("13800000072", "cam");
    MusicActivityTest.installSongs();
    CameraActivity camera = openCamera().get();
    View music = camera.findViewById(2131495489);
    AppTestSupport.waitFor(() -> music.isShown());
    music.performClick();
    Intent library = AppTestSupport.nextStarted(camera, MusicActivity.class);
    MusicActivity picker = Robolectric.buildActivity(MusicActivity.class, library).setup().get();
    View root = picker.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Night Drive"));
    assertTrue(AppTestSupport.clickText(root, "Night Drive"));
    shadowOf(camera).receiveResult(library, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    AppTestSupport.waitFor(() -> CaptureProject.getCurrentProject().mMusic != null);
    assertEquals("Night Drive", CaptureProject.getCurrentProject().mMusic.name);
    assertTrue(new File(CaptureProject.getCurrentProject().mMusicFile).isFile());
    assertTrue(music.isSelected());
    music.performClick(); // the music's options: Change music opens the library again
    AppTestSupport.waitFor(() -> AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Change music"));
    assertTrue(AppTestSupport.nextStarted(camera, MusicActivity.class) != null);
  }

  /**
   * A library song goes through the cutter: the camera gets it with the cut's length (its record mode's), and then
   * offers to cut the longer song again.
   */
  @Test public void songCutInTheLibraryReachesTheCameraWithItsRange() throws Exception {
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    api.signIn("13800000073", "cam");
    api.server.addMusic("m51", "Low Sun", "Bo", 1);
    api.server.addMusicChannel(8, "Chill", "m51");
    CameraActivity camera = openCamera().get();
    View music = camera.findViewById(2131495489);
    AppTestSupport.waitFor(() -> music.isShown());
    music.performClick();
    Intent library = AppTestSupport.nextStarted(camera, MusicActivity.class);
    ActivityController<MusicActivity> pickerScreen = Robolectric.buildActivity(MusicActivity.class, library).setup();
    MusicActivity picker = pickerScreen.get();
    View root = picker.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> AppTestSupport.clickText(root, "Chill"));
    AppTestSupport.waitFor(() -> AppTestSupport.clickText(root, "Low Sun"));
    Intent toCutter = AppTestSupport.nextStarted(picker, MusicClipActivity.class);
    MusicClipActivity cutter = Robolectric.buildActivity(MusicClipActivity.class, toCutter).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(cutter.getWindow().getDecorView(), "01:00"));
    cutter.findViewById(R.id.music_clip_use).performClick();
    picker.getSupportFragmentManager().findFragmentById(R.id.music_activity_content)
        .onActivityResult(1001, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
    pickerScreen.pause().stop().destroy(); // the finished library closes before the camera gets its result
    camera.onActivityResult(553, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    AppTestSupport.waitFor(() -> CaptureProject.getCurrentProject().mMusic != null);
    assertEquals("Low Sun", CaptureProject.getCurrentProject().mMusic.name);
    assertEquals(CaptureProject.getDurationByMode(1), CaptureProject.getCurrentProject().mMusicDuration);
    music.performClick();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), camera.getString(R.string.record_aim_music)));
  }

  /** A BGM track's page: "Use" cuts the track from its start and opens the camera with the cut as its music. */
  @Test public void tracksUseOpensTheCameraWithTheTrack() throws Exception {
    api.server.addMusic("m52", "Blue Tide", "Ana", 1);
    String token = api.publishAs("13800000074", "ana", "no music");
    api.post("o/upload/video", "token", token, "caption", "dancing", "musicId", "m52", "musicType", "BGM");
    String found = api.post("o/music/search", "keyword", "Blue Tide");
    Music track = new Gson().fromJson(new JsonParser().parse(found).getAsJsonObject().getAsJsonArray("music").get(0), Music.class);
    TagMusicActivity page = Robolectric.buildActivity(TagMusicActivity.class, new Intent().putExtra("music", track)).setup().get();
    View use = page.findViewById(2131494739);
    AppTestSupport.waitFor(() -> use.hasOnClickListeners());
    use.performClick();
    Intent[] toCamera = new Intent[1];
    AppTestSupport.waitFor(() -> (toCamera[0] = started(page, CameraActivity.class)) != null);
    openCamera(toCamera[0]);
    AppTestSupport.waitFor(() -> CaptureProject.getCurrentProject().mMusic != null);
    assertEquals("Blue Tide", CaptureProject.getCurrentProject().mMusic.name);
    assertEquals(CaptureProject.getDurationByMode(0), CaptureProject.getCurrentProject().mMusicDuration);
    assertEquals("song m52", new String(Files.readAllBytes(Paths.get(CaptureProject.getCurrentProject().mMusicFile)), "UTF-8"));
  }

  /** A segment of three seconds or more is recorded (a tap starts, a tap stops); then Next opens the preview with its file. */
  @Test public void nextOpensThePreviewWithTheSegments() throws Exception {
    CameraActivity camera = openCamera().get();
    recordASegmentAndGoOn(camera);
    Intent preview = AppTestSupport.nextStarted(camera, PreviewActivity.class);
    assertTrue(new File(preview.getStringExtra("VIDEO")).isFile());
  }

  /**
   * Home, Record, a segment, Next (the preview plays its frames in turn), the preview's Next, a caption and Post: the
   * post screen stays open while the clip is encoded, and the server then holds the user's new video work, its clip the
   * encoded recording.
   */
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Test public void aRecordedSegmentIsPostedFromTheHome() throws Exception {
    String id = api.signIn("13800000079", "maker");
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterHome();
    AppTestSupport.waitFor(() -> home.findViewById(R.id.new_home_camera) != null && home.findViewById(R.id.new_home_camera).isShown());
    home.findViewById(R.id.new_home_camera).performClick();
    CameraActivity camera = openCamera(AppTestSupport.nextStarted(home, CameraActivity.class)).get();
    recordASegmentAndGoOn(camera);
    Intent toPreview = AppTestSupport.nextStarted(camera, PreviewActivity.class);
    PreviewActivityTest.framesOf(toPreview.getStringExtra("VIDEO"), 3000); // the device's decoder reads it as three seconds of frames
    PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
    AppTestSupport.waitFor(() -> preview.decoratorBuffer != null);
    for (int frame = 25; frame <= 50; frame += 25) { // the preview plays its frames in turn, 40 ms each
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertEquals(frame, PreviewActivityTest.frameShown(preview), 1);
    }
    preview.findViewById(R.id.kh).performClick();
    AppTestSupport.waitFor(preview::isFinishing);
    Intent toShare = AppTestSupport.nextStarted(preview, ShareActivity.class);
    ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
    assertFalse(share.isFinishing());
    ((EditText) share.findViewById(R.id.editor)).setText("first take");
    share.findViewById(R.id.kh).performClick();
    String[] feed = new String[1];
    AppTestSupport.waitFor(() -> {
      try {
        return (feed[0] = api.post("o/feed/profile", "user_id", id)).contains("first take");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    byte[] encoded = Files.readAllBytes(Paths.get(((Uri) toShare.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
    try (InputStream clip = new URL(feed[0].replaceAll(".*\"main_mv_urls\":\\[\\{[^}]*\"url\":\"([^\"]+)\".*", "$1")).openStream()) {
      assertTrue(encoded.length > 0);
      assertArrayEquals(encoded, clip.readAllBytes());
    }
  }

  /** A tap stops a clip and gives the controls back: a finger records a second clip, and the delete control removes it. */
  @Test public void aSecondClipIsRecordedAndTheLastDeleted() throws Exception {
    CameraActivity camera = openCamera().get();
    View close = camera.findViewById(2131495469);
    View capture = camera.findViewById(2131495482);
    View delete = camera.findViewById(R.id.delete_area);
    VideoProject clips = CaptureProject.getCurrentProject().mVideoProject;
    AppTestSupport.waitFor(() -> {
      if (close.isShown()) AppTestSupport.tap(capture);
      return !close.isShown();
    });
    AppTestSupport.waitFor(() -> clips.getTotalRecordedTime() >= 3000);
    AppTestSupport.tap(capture);
    AppTestSupport.waitFor(() -> close.isShown() && delete.isShown());
    int first = clips.getTotalRecordedTime();
    AppTestSupport.tap(capture);
    AppTestSupport.waitFor(() -> clips.getTotalRecordedTime() >= first + 1500);
    AppTestSupport.tap(capture);
    AppTestSupport.waitFor(() -> close.isShown() && delete.isShown());
    assertEquals(2, clips.getSegmentCount());
    AppTestSupport.tap(delete);
    assertEquals(1, clips.getSegmentCount());
    assertEquals(first, clips.getTotalRecordedTime());
  }

  /**
   * A duet's "duet with the original" row downloads the original's clip (from its second CDN, the first having lost it)
   * and opens the camera on it in duet mode; a segment recorded there goes on to the preview (7.1, same-frame).
   */
  @Test public void duetRowRecordsBesideTheOriginal() throws Exception {
    com.kwai.cache.AwesomeCache.init(Files.createTempDirectory("awesome-cache").toFile()); // the player's cache starts empty, so the clip is downloaded
    String clip = api.server.putFile("clips/sun.mp4", new byte[] {0, 0, 0, 24});
    String source = AppTestSupport.field(api.post("o/upload/video", "token", api.publishAs("13800000075", "sol", "hi"), "caption", "sun", "fileUrl", clip, "mirrorUrl", clip.replace("sun", "lost"), "w", "320", "h", "240"), "photoId");
    String duet = AppTestSupport.field(api.post("o/upload/video", "token", api.publishAs("13800000076", "ana", "hi"), "caption", "duet", "fileUrl", clip, "sourcePhotoId", source), "photoId");
    String exported = new File(GifshowApplication.cacheDir, source + ".mp4").getPath(); // the clip as the downloader exports it
    ShadowMediaMetadataRetriever.addMetadata(exported, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
    ShadowMediaMetadataRetriever.addMetadata(exported, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
    ShadowMediaMetadataRetriever.addMetadata(exported, MediaMetadataRetriever.METADATA_KEY_DURATION, "9000");
    Robolectric.buildActivity(UriRouterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://work/" + duet))).setup();
    PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
    AppTestSupport.waitFor(() -> detail.findViewById(R.id.comment_count_text_view) != null && detail.findViewById(R.id.comment_count_text_view).isShown());
    AppTestSupport.tap(detail.findViewById(R.id.comment_count_text_view)); // the comment sheet's header holds the duet's row
    View[] row = new View[1];
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
        && (row[0] = ShadowDialog.getLatestDialog().findViewById(R.id.photo_detail_duet_source)) != null && row[0].isShown());
    row[0].performClick();
    Intent[] toCamera = new Intent[1];
    AppTestSupport.waitFor(() -> (toCamera[0] = started(detail, CameraActivity.class)) != null);
    assertEquals(exported, toCamera[0].getStringExtra("same_frame_path"));
    CameraActivity camera = openCamera(toCamera[0]).get();
    assertTrue(CaptureProject.getCurrentProject().isSameFrameMode());
    View layouts = camera.findViewById(R.id.btn_same_frame); // the duet's layout panel: the original on top, the camera below
    AppTestSupport.waitFor(() -> layouts.isShown());
    layouts.performClick();
    AppTestSupport.waitFor(() -> AppTestSupport.clickText(camera.getWindow().getDecorView(), "Bottom"));
    assertEquals(VideoSourceLayoutFactory.Type.BottomCameraTopVideoLayout, CaptureProject.getCurrentProject().mSameFrameLayoutType);
    recordASegmentAndGoOn(camera);
    Intent[] preview = new Intent[1];
    AppTestSupport.waitFor(() -> (preview[0] = started(camera, PreviewActivity.class)) != null); // after the original is copied as the sound
    assertTrue(new File(preview[0].getStringExtra("VIDEO")).isFile());
  }

  /**
   * The camera's beauty button switches beauty on or off, its picture telling which, and opens the filter and beauty
   * panel in its place over the preview.
   */
  @Test public void beautyButtonOpensTheBeautyPanel() throws Exception {
    ActivityController<CameraActivity> controller = openCamera();
    CameraActivity camera = controller.get();
    View beauty = camera.findViewById(R.id.btn_beauty);
    AppTestSupport.waitFor(() -> beauty.isShown());
    boolean on = beauty.isSelected();
    int look = stateColour(beauty.getForeground());
    AppTestSupport.tap(beauty);
    assertTrue(beauty.isSelected() != on && stateColour(beauty.getForeground()) != look);
    View container = camera.findViewById(R.id.beautify_container);
    AppTestSupport.waitFor(() -> container.isShown() && camera.getSupportFragmentManager().findFragmentByTag("beauty") != null);
    assertTrue(camera.getSupportFragmentManager().findFragmentByTag("beauty") instanceof FilterBeautyFragment);
    controller.pause().stop().destroy();
  }

  /**
   * A clip's end mark queued behind a progress update, both while the record bar still moves: the bar goes on to that
   * progress and the mark is set there.
   */
  @Test public void aClipEndMarkKeepsTheProgressQueuedBeforeIt() {
    ProgressView bar = new ProgressView(RuntimeEnvironment.getApplication());
    bar.setMax(1000);
    BlinkController blinks = new BlinkController(new BlinkView(RuntimeEnvironment.getApplication()), bar);
    blinks.enqueue(false, 200);
    blinks.enqueue(false, 500);
    blinks.enqueue(true, bar.getProgress());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(500, bar.getProgress());
    assertEquals(java.util.Collections.singletonList(500), blinks.painter.marks);
  }

  private static Intent started(Activity from, Class<?> cls) {
    try {
      return AppTestSupport.nextStarted(from, cls);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  private static ActivityController<CameraActivity> openCamera() {
    return openCamera(null);
  }

  /** Starts the camera with the intent, or as the home's record button does (record mode 1), on a device with two lenses and the grants. */
  private static ActivityController<CameraActivity> openCamera(Intent intent) {
    Camera.CameraInfo back = new Camera.CameraInfo();
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, back);
    ShadowCamera.addCameraInfo(1, front);
    Camera.Parameters lens = Camera.open(0).getParameters(); // the device's back lens, as a camera reports it
    lens.set("horizontal-view-angle", "60");
    lens.set("focal-length", "4");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
        "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    if (intent == null) {
      intent = CameraActivity.startCameraActivity(Robolectric.buildActivity(Activity.class).setup().get(), 1, System.currentTimeMillis(), -1);
    }
    return Robolectric.buildActivity(CameraActivity.class, intent).setup();
  }

  /** Records a segment of three seconds or more (a tap starts, a tap stops), then taps Next. */
  private static void recordASegmentAndGoOn(CameraActivity camera) throws InterruptedException {
    View close = camera.findViewById(2131495469);
    View capture = camera.findViewById(2131495482);
    View next = camera.findViewById(R.id.finish);
    AppTestSupport.waitFor(() -> {
      if (close.isShown()) tap(capture);
      return !close.isShown();
    });
    AppTestSupport.waitFor(() -> CaptureProject.getCurrentProject().mVideoProject.getTotalRecordedTime() >= 3000);
    tap(capture);
    AppTestSupport.waitFor(() -> next.isShown() && next.getAlpha() == 1f);
    next.performClick();
  }

  /** The colour of a toggle's picture in its present state (one plain shape a state). */
  static int stateColour(android.graphics.drawable.Drawable picture) {
    return ((android.graphics.drawable.GradientDrawable) picture.getCurrent()).getColor().getDefaultColor();
  }

  /** The list item whose icon is described by the name. */
  private static View face(View v, String name) {
    if (name.contentEquals(String.valueOf(v.getContentDescription())) && v.isShown()) return (View) v.getParent();
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = face(((ViewGroup) v).getChildAt(i), name);
      if (found != null) return found;
    }
    return null;
  }

  private static void tap(View view) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
  }
}
