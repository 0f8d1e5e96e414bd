package com.velbeno.plugin.magicemoji.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.data.pose.PoseProvider;
import com.velbeno.plugin.magicemoji.filter2.FilterRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PoseEstimationFilterTest {
  /** A magic face's pose filter builds the CNN render object on the camera's pose model and, each frame it draws, tells its pose listeners what the model found. */
  @Test public void poseListenersHearEachFrame() {
    PoseEstimationFilter.setHumanPoseModels(Collections.singletonList("/models/HumanPose"));
    MagicEmojiConfig config = new MagicEmojiConfig();
    config.mPoseEstimationConfig = new MagicEmojiConfig.PoseEstimationConfig();
    config.mPoseEstimationConfig.mode = "fast";
    GPUImageFilter filter = FilterRegistry.getCreator("pose_estimation", false)
        .createFilter(RuntimeEnvironment.getApplication(), 720, 1280, "/data", "pose_estimation", config, null);
    List<PoseProvider.PoseData> heard = new ArrayList<>();
    ((PoseProvider) filter).getPoseData().registerObserver(heard::add);
    filter.init();
    ((PoseEstimationFilter) filter).onPreviewFrame(new byte[720 * 1280 * 3 / 2], 17, 720, 1280, 0);
    filter.onDraw(0, null, null);
    filter.onDraw(0, null, null);
    filter.destroy();
    assertEquals(2, heard.size());
    assertFalse(heard.get(1).head.valid); // no pose found in a blank frame
  }
}
