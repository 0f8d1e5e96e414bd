package com.kwai.kscnnrenderlib;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * What goes into and comes out of the CNN models KSRenderObj runs: the models to load, the
 * parameters of each, the frame handed in, and the results. Positions are fractions of the frame.
 */
public class YCNNModelInfo {

  /** The number of joints a human pose has. */
  public static final int HUMAN_POSE_JOINTS = 16;

  /** Which models to load, each with its model files. */
  public static class YCNNModelConfig {
    public boolean mattingEnable;
    public List<String> mattingModels = new LinkedList<>();
    public boolean skyEnable;
    public List<String> skyModels = new LinkedList<>();
    public boolean humanposeEnable;
    public List<String> humanposeModels = new LinkedList<>();
  }

  /** A camera frame: its bytes, size and colour type, and how to turn it before and after. */
  public static class YCNNModelIn {
    public byte[] data_0;
    public int width;
    public int height;
    public int colorType;
    public int rotate;
    public int flipHor;
    public long frame_time;
    public int normOut;
    public int normFlipVer;
    public int normRotate;
  }

  /** A texture for the models that run on the GPU. */
  public static class YCNNModelPostIn {
    public int texID;
    public int width;
    public int height;
    public int rotate;
    public int flipVer;
    public long frame_time;
  }

  public static class KSHumanMattingParam {
    public float borderSrcPos;
    public float borderDstPos;
  }

  public static class KSHairParam {
  }

  /** Smoothing and sensitivity of each joint, and how the pose model tracks over frames. */
  public static class KSHumanPoseParam {
    public float[] smoothXY = new float[HUMAN_POSE_JOINTS];
    public float[] smoothZ = new float[HUMAN_POSE_JOINTS];
    public float[] sensitiveXY = new float[HUMAN_POSE_JOINTS];
    public float[] sensitiveZ = new float[HUMAN_POSE_JOINTS];
    public boolean smoothFilterXY;
    public boolean smoothFilterZ;
    public float continuity;
    public boolean has3DInfo;
    public int numDeferedFrames;
    public int numMotionPredictFrames;
    public boolean fastMode;
  }

  public static class KSHandGestureParam {
  }

  public static class KSHandposeParam {
  }

  public static class KSLandmarksParam {
  }

  /** One person's pose: the box around them and their joints. */
  public static class KSPoseInfo {
    public float left;
    public float top;
    public float width;
    public float height;
    public int index;
    public List<YCNNComm.KSPtInfo> pos = new ArrayList<>();
  }

  public static class KSPoseDetectOut {
    public List<KSPoseInfo> poses = new ArrayList<>();
  }

  /** One joint of a pose, as the effects read it. */
  public static class KSHumanPoseInfo {
    public float posX;
    public float posY;
    public float posZ;
    public boolean valid;
  }

  /** One person's joints. */
  public static class KSHumanPoseID {
    public List<KSHumanPoseInfo> humanPoseInfos = new ArrayList<>();

    public KSHumanPoseID() {
      for (int i = 0; i < HUMAN_POSE_JOINTS; i++) {
        humanPoseInfos.add(new KSHumanPoseInfo());
      }
    }
  }

  /** One hand gesture: where, which, how sure, and the fingertip when there is one. */
  public static class KSGestureInfo {
    public float left;
    public float top;
    public float width;
    public float height;
    public int gesture_type;
    public float confidence;
    public boolean haveFinger;
    public float fingerX;
    public float fingerY;
    public int index;
  }

  public static class KSGestureDetectOut {
    public List<KSGestureInfo> gestures = new ArrayList<>();
  }

  /** A gesture as the effects read it: its box, its type (idx) and confidence (value0). */
  public static class KSGestureID {
    public float left;
    public float top;
    public float width;
    public float height;
    public int idx;
    public float value0;
  }

  /** One salient region: its box, type and confidence. */
  public static class KSSalientInfo {
    public float left;
    public float top;
    public float width;
    public float height;
    public int type;
    public float confidence;
  }

  public static class KSSalientOut {
    public List<KSSalientInfo> salients = new ArrayList<>();
    public float far_scene;
  }

  /** Each face's landmark points, x and y in turn. */
  public static class KSFaceDetectOut {
    public List<float[]> faces = new ArrayList<>();
  }

  /** Each hand's key points, x and y in turn. */
  public static class KSHandposeDetectOut {
    public List<float[]> hands = new ArrayList<>();
  }

  public static class KSFace3DOut {
  }

  public static class KSDetectorOut {
  }

  public static class KSSceneClassOut {
  }

  public static class KSBigSceneClassOut {
  }
}
