package com.velbeno.gifshow.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.util.MultiplePhotosWorkManager;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.v3.previewer.PhotosEditPreviewV3Fragment;
import com.velbeno.gifshow.v3.previewer.VideoEditPreviewV3Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class EditorActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  static EditorActivity open(Intent intent) {
    EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /** A recorded clip, handed on with the extras the camera gives its preview, opens the video editor without tabs; a clip the editor SDK cannot open (its native part is not shipped) ends it keeping nothing. */
  @Test public void cameraClipOpensTheVideoEditor() throws Exception {
    File clip = Files.createTempFile("clip", ".mp4").toFile();
    EditorActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
        .putExtra("SOURCE", "camera").putExtra("VIDEO", clip.getAbsolutePath()));
    assertTrue(activity.currentFragment instanceof VideoEditPreviewV3Fragment);
    assertEquals(View.GONE, activity.mTabContainer.getVisibility());
    assertFalse(activity.isPhotoMode());
    assertEquals("ks://editorActivity/camera", activity.getUrl());
    AppTestSupport.waitFor(activity::isFinishing);
    assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("finish_record", true));
  }

  static MultiplePhotosProject longPictureWork() throws Exception {
    MultiplePhotosProject project = new MultiplePhotosProject("work" + System.nanoTime());
    project.save();
    File dir = new File(project.workspace, "longpicture");
    dir.mkdirs();
    for (String name : new String[] {"1.jpg", "2.jpg"}) {
      Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
      try (FileOutputStream out = new FileOutputStream(new File(dir, name))) { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out); }
    }
    UserPrefs.putString("lastPhotosPageKey", "longpicture");
    return project;
  }

  /** Opens a work of two long-picture photos, as the photo picker hands it on (atlas upload on, one atlas picture). */
  static EditorActivity openLongPictureWork() throws Exception {
    MultiplePhotosProject project = longPictureWork();
    return open(new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
        .putExtra("SOURCE", "photo").putExtra("PROJECT_ID", project.id).putExtra("ENABLE_UPLOAD_ATLAS", true)
        .putExtra("ATLAS_COUNT", 1).putExtra("LONG_PICTURE_COUNT", 2));
  }

  /** A photo work: the long-picture tab shows (more than one picture) and, remembered, opens the work's pictures with the photo editors' bar; the atlas tab (one picture) stays hidden. */
  @Test public void photoWorkOpensOnTheRememberedTab() throws Exception {
    EditorActivity activity = openLongPictureWork();
    assertEquals(View.VISIBLE, activity.mTabContainer.getVisibility());
    assertEquals(View.GONE, activity.mTabViews[EditorActivity.PreviewTabInfo.ATLAS.mIndex].getVisibility());
    assertTrue(activity.mTabViews[EditorActivity.PreviewTabInfo.LONGPICTURE.mIndex].isSelected());
    PhotosEditPreviewV3Fragment fragment = (PhotosEditPreviewV3Fragment) activity.currentFragment;
    java.lang.reflect.Field loaded = PhotosEditPreviewV3Fragment.class.getDeclaredField("currentProject");
    loaded.setAccessible(true);
    AppTestSupport.waitFor(() -> { try { return loaded.get(fragment) != null; } catch (Exception e) { throw new AssertionError(e); } });
    assertEquals(MultiplePhotosProject.Type.LONGPICTURE, fragment.photoType);
    assertEquals(2, ((MultiplePhotosProject.SubProject) loaded.get(fragment)).pictures.size());
    assertTrue(activity.isPhotoMode());
    View root = activity.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Music"));
    assertTrue(AppTestSupport.hasText(root, "Filter") && AppTestSupport.hasText(root, "Cover"));
    assertTrue(AppTestSupport.clickText(root, "Music"));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "No music"));

    // A song picked from the device (the Local item, request 257) becomes the work's music.
    assertTrue(AppTestSupport.clickText(root, "Local"));
    File song = Files.createTempFile("song", ".mp3").toFile();
    fragment.getChildFragmentManager().findFragmentByTag("musicEditor")
        .onActivityResult(257, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(song)));
    assertEquals(song.getAbsolutePath(), ((MultiplePhotosProject.SubProject) loaded.get(fragment)).musicPath);
  }

  /** A built-in track whose file the resources lack opens the download dialog, asking first on mobile data; its close cancels it. */
  @Test public void builtInTrackWithoutItsFileOpensTheDownloadDialog() throws Exception {
    EditorActivity activity = openLongPictureWork();
    View root = activity.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Music"));
    assertTrue(AppTestSupport.clickText(root, "Music"));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "No music"));
    View music = activity.currentFragment.getChildFragmentManager().findFragmentByTag("musicEditor").getView();
    ((android.support.v7.widget.RecyclerView) music.findViewById(R.id.recycler_view)).scrollToPosition(5);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(AppTestSupport.clickText(music, "Cheerful"));
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof com.velbeno.gifshow.util.resource.ResourceDownloadDialog && dialog.isShowing());
    assertTrue(AppTestSupport.hasText(dialog.getWindow().getDecorView(), "Downloading uses mobile data."));
    dialog.findViewById(R.id.design_dialog_close).performClick();
    assertFalse(dialog.isShowing());
  }

  /** The Filter tab opens the filter panel on the work's pictures: its strength bar and a list of the filters. */
  @Test public void photoFilterTabOpensTheFilterPanel() throws Exception {
    EditorActivity activity = openLongPictureWork();
    View root = activity.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Filter"));
    assertTrue(AppTestSupport.clickText(root, "Filter"));
    shadowOf(Looper.getMainLooper()).idle();
    android.support.v4.app.Fragment filter = activity.currentFragment.getChildFragmentManager().findFragmentByTag("filterEditor");
    assertTrue(filter.getView().findViewById(R.id.photo_filter_seek_bar) instanceof com.velbeno.widget.KwaiSeekBar);
    assertTrue(((android.support.v7.widget.RecyclerView) filter.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 1);
  }

  /** The bar's right button reads Next and hands the tap on to the page, which goes on only once the work's photos are cropped: with no crop work it says the step failed. */
  @Test public void nextOnTheBarHandsOnToThePage() throws Exception {
    MultiplePhotosProject project = longPictureWork();
    EditorActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
        .putExtra("SOURCE", "photo").putExtra("PROJECT_ID", project.id).putExtra("ENABLE_UPLOAD_ATLAS", true)
        .putExtra("ATLAS_COUNT", 1).putExtra("LONG_PICTURE_COUNT", 2));
    AppTestSupport.waitFor(() -> com.velbeno.gifshow.music.MusicActivityTest.workOf(activity) != null);
    android.widget.TextView next = activity.findViewById(R.id.kh);
    assertEquals("Next", next.getText().toString());
    assertTrue(AppTestSupport.onScreen(next) && AppTestSupport.onScreen(activity.findViewById(R.id.kg)));
    next.performClick();
    AppTestSupport.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null && activity.getString(R.string.common_error).equals(
        ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));
  }

  /** With the crop work complete, Next saves the work and opens the share page with the work's video context, built here for a work that had none. */
  @Test public void nextWithTheCropDoneSharesTheBuiltVideoContext() throws Exception {
    MultiplePhotosProject project = longPictureWork();
    MultiplePhotosWorkManager.CropWorkInfo crop = new MultiplePhotosWorkManager.CropWorkInfo(new File(project.workspace), new String[0]);
    crop.setStatus(MultiplePhotosWorkManager.CropWorkInfo.Status.COMPLETE);
    MultiplePhotosWorkManager.InstanceHolder.getInstance().workInfos.put(crop.createdTime, crop);
    EditorActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
        .putExtra("SOURCE", "photo").putExtra("PROJECT_ID", project.id).putExtra("ENABLE_UPLOAD_ATLAS", true)
        .putExtra("ATLAS_COUNT", 1).putExtra("LONG_PICTURE_COUNT", 2).putExtra("photoCropId", crop.createdTime));
    AppTestSupport.waitFor(() -> com.velbeno.gifshow.music.MusicActivityTest.workOf(activity) != null);
    activity.findViewById(R.id.kh).performClick();
    AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    String context = shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("VIDEO_CONTEXT");
    assertEquals(MultiplePhotosProject.load(project.id).getVideoContext().toString(), context);
  }

  /** The video cover editor's text bubble takes gestures again after the app went to the background and came back. */
  @Test public void coverEditorTakesGesturesAgainAfterThePause() throws Exception {
    org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> screen =
        Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
    com.velbeno.gifshow.v3.previewer.CoverEditorV3Fragment cover = new com.velbeno.gifshow.v3.previewer.CoverEditorV3Fragment();
    cover.imageEditor = new com.velbeno.gifshow.widget.ImageEditor(screen.get());
    screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, cover).commitNow();
    assertTrue(cover.imageEditor.getGestureListener() != null);
    screen.pause().resume();
    assertTrue(cover.imageEditor.getGestureListener() != null);
  }
}
