package com.kwai.video.editorsdk2;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class EditorSdk2UtilsTest {
  /** A photo movie gets one 2 s track a photo (a non-positive length falls back) and its music; sizes keep to the limits, 16-aligned. */
  @Test public void photoMovieProjectAndItsSizes() {
    EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithPhotoArray(new String[] {"/a.jpg", "/b.jpg"}, 0, null, "/bgm.mp3");
    assertEquals(2, project.trackAssets.length);
    assertEquals(2.0, project.trackAssets[1].clippedRange.duration, 0);
    assertEquals("/bgm.mp3", project.audioAssets[0].assetPath);
    project.projectOutputWidth = 1000;
    project.projectOutputHeight = 750;
    assertEquals(960, EditorSdk2Utils.getComputedWidth(project));
    assertEquals(720, EditorSdk2Utils.getComputedHeight(project));
    Pair<Integer, Integer> size = EditorSdk2Utils.getExportSize(project, 540, 960);
    assertEquals(720, (int) size.first);
    assertEquals(540, (int) size.second);
  }
}
