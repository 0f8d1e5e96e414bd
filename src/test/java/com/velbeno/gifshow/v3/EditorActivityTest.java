package com.velbeno.gifshow.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.v3.previewer.PhotosEditPreviewV3Fragment;
import com.velbeno.gifshow.v3.previewer.VideoEditPreviewV3Fragment;

import java.io.File;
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

  /** A recorded clip, handed on with the extras the camera gives its preview, opens the video editor without tabs. */
  @Test public void cameraClipOpensTheVideoEditor() throws Exception {
    File clip = Files.createTempFile("clip", ".mp4").toFile();
    EditorActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
        .putExtra("SOURCE", "camera").putExtra("VIDEO", clip.getAbsolutePath()));
    assertTrue(activity.currentFragment instanceof VideoEditPreviewV3Fragment);
    assertTrue(activity.currentFragment.isAdded());
    assertEquals(View.GONE, activity.mTabContainer.getVisibility());
    assertFalse(activity.isPhotoMode());
    assertEquals("ks://editorActivity/camera", activity.getUrl());
  }

  /** Photos: a tab shows only when uploads are on and it has more than one picture; the remembered tab opens when shown. */
  @Test public void photoTabsFollowCountsAndTheRememberedTab() {
    UserPrefs.putString("lastPhotosPageKey", "longpicture");
    EditorActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
        .putExtra("SOURCE", "photo").putExtra("ENABLE_UPLOAD_ATLAS", true)
        .putExtra("ATLAS_COUNT", 1).putExtra("LONG_PICTURE_COUNT", 3));
    assertEquals(View.VISIBLE, activity.mTabContainer.getVisibility());
    assertEquals(View.GONE, activity.mTabViews[EditorActivity.PreviewTabInfo.ATLAS.mIndex].getVisibility());
    assertEquals(View.VISIBLE, activity.mTabViews[EditorActivity.PreviewTabInfo.LONGPICTURE.mIndex].getVisibility());
    assertTrue(activity.currentFragment instanceof PhotosEditPreviewV3Fragment);
    assertTrue(activity.mTabViews[EditorActivity.PreviewTabInfo.LONGPICTURE.mIndex].isSelected());

    // Only the video tab left: it opens, and is locked.
    UserPrefs.putString("lastPhotosPageKey", "atlas");
    EditorActivity single = open(new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
        .putExtra("SOURCE", "photo").putExtra("ENABLE_UPLOAD_ATLAS", false).putExtra("ATLAS_COUNT", 5));
    assertTrue(single.currentFragment instanceof VideoEditPreviewV3Fragment);
    assertFalse(single.mTabViews[EditorActivity.PreviewTabInfo.VIDEO.mIndex].isClickable());
  }
}
