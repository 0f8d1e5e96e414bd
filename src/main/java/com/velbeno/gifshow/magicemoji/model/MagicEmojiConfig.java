/*
 * Holds one magic face's settings, filled by Gson from its config.json, with nested classes for
 * that file's sections and for per-filter settings. Gson maps JSON keys to fields by name, so
 * renaming a field changes which key it reads, and it skips transient fields. getConfig reads a
 * filter's own config.json lazily and caches the result per name, including a null for a missing
 * or unreadable file. As a result, each such file is read at most once per config object.
 */
package com.velbeno.gifshow.magicemoji.model;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of one magic face, read from the config.json of its folder. Each filter of the face
 * keeps its own settings in {@code <folder>/<filter name>/config.json}, read by {@link #getConfig}.
 */
public class MagicEmojiConfig {

  public enum VideoLength { UNSPECIFIED, NORMAL, LONG, LONGLONG }

  /** The folder the config was read from; set by the parser. */
  public transient String mDir;
  /**
   * Cache for getConfig, keyed by filter name; a key mapped to null records that the file was
   * missing or unreadable.
   */
  private final transient Map<String, Object> mFilterConfigs = new HashMap<>();

  public AdjustFilterIntensityConfig mAdjustFilterIntensity;
  public int mAndroidFrameworkVersion;
  public Object mAudioConfig;
  public Object mAudioRecognitionConfig;
  public Map<String, String> mBackCameraLocaleTips;
  public Map<String, String> mFrontCameraLocaleTips;
  public Map<String, String> mLocaleTips;
  public Beautify mBeautify;
  public CameraConfig mCameraConfig;
  public String mDetectMode;
  public boolean mDisableBackgroundMusic;
  public boolean mDisableCustomBeautify;
  public boolean mDisableCustomColorFilter;
  public boolean mDisableCustomMakeUp;
  public boolean mDisableEarDetect;
  public boolean mDisableFaceDetect;
  public boolean mEnableAudioBeatControl;
  public boolean mErasure;
  public Object mFaceShaderConfig;
  public List<String> mFilterFileNames;
  public Object mImitateConfig;
  public LookupConfig mLookupConfig;
  public boolean mNeedTouch;
  /**
   * Stays 4 when config.json omits the key, because Gson builds the object through its implicit
   * no-arg constructor, which runs field initializers.
   */
  public int mMaxFaceCount = 4;
  public PoseEstimationConfig mPoseEstimationConfig;
  public FacePropertyConfig mRequireFaceProperty;
  public boolean mResetWhenRecord;
  public Object mScriptManagerConfig;
  public boolean mSupportDynamicResolution;
  public List<ToggleConfig> mToggleConfigs;
  public Object mTriggerActionConfig;
  public boolean mUseLastFrameForCover;
  public boolean mUseLegacyFilters;
  public boolean mUseSoftEncoding;
  public String mVideoLength;
  public VoiceChangeConfig mVoiceChangeConfig;

  /**
   * The settings of the filter {@code name}, read once from its folder's config.json; null when it
   * has none.
   */
  @SuppressWarnings("unchecked")
  public <T> T getConfig(String name, Class<T> type) {
    // Uses containsKey rather than a null check on get, so a cached null is also returned without
    // touching the disk.
    if (mFilterConfigs.containsKey(name)) {
      return (T) mFilterConfigs.get(name);
    }
    T config = null;
    // With mDir null, new File(null, name) resolves name against the working directory, which is
    // why mDir is checked on the next line.
    File file = new File(new File(mDir, name), "config.json");
    // For example, mDir "/faces/a" and name "sticker" read /faces/a/sticker/config.json; a
    // directory at that path, or no file at all, gives null.
    if (mDir != null && file.isFile()) {
      try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
        // Gson returns null for an empty file, which is then cached like a missing one.
        config = new Gson().fromJson(reader, type);
      } catch (IOException | RuntimeException e) {
        config = null;
      }
    }
    // Stored even when null, so later calls for the same name skip the file.
    mFilterConfigs.put(name, config);
    return config;
  }

  public static class AdjustFilterIntensityConfig {
    public boolean enabled;
    public float defaultIntensity;
  }

  public static class Beautify {
    public boolean mEnabled;
    public int mSoften;
    public int mBright;
  }

  public static class CameraConfig {
    public boolean mIsFrontCamera;
  }

  public static class LookupConfig {
    public int mId;
    public int mType;
    public float mDimension;
    public float mIntensity;
    public String mFileName;
    public boolean magicface;
  }

  /**
   * Boxed types let an absent key stay null, which tells it apart from an explicit zero or false.
   */
  public static class PoseEstimationConfig {
    public String mode;
    public Float smoothXY;
    public Float smoothZ;
    public Float sensitiveXY;
    public Float sensitiveZ;
    public Float continuity;
    public Boolean has3DInfo;
    public Integer numDeferedFrames;
    public Integer numMotionPredictFrames;
  }

  /**
   * Passed with its filter to FilterController.addFilter; the field names must match the JSON
   * keys.
   */
  public static class ToggleConfig {
    public int mTriggerType;
    public int[] mTriggerTypes;
    public int mNot;
    public int isReset;
    public List<Integer> mFaces;
  }

  public static class VoiceChangeConfig {
    public int mType;
    public int mLevel;
  }

  public static class FacePropertyConfig {
    public boolean needBeauty;
    public boolean needAge;
    public boolean needGender;
    public boolean needGlass;
    public boolean needSmile;
  }

  public static class KLSFConfig {
    public String name;
  }

  public static class PoseFilterConfig {
    public String mEffectName;
    public Map<String, String> mTextures;
  }

  public static class RippleEffectConfig {
    public String mVertexShader;
    public String mFragmentShader;
    public int mRadius;
    public int mMeshFactor;
    public float mRDR;
  }

  /**
   * Boxed Floats: null marks a key left out of the JSON.
   */
  public static class SmoothingConfig {
    public String mFileName;
    public Float mWeight;
    public Float mTexelSpacing;
    public Float mDistanceNormalizationFactor;
  }

  public static class ThreeDConfig {
    public String mFace2dName;
    public String mFace3dName;
    public String mThreeDConfigFile;
    public String mEcsScenePath;
    public boolean mUseAnimoji;
    public String mAnimojiScript;
    public String mClipType;
    public float[] mClipBorderRange;
    public String[] mFaceImages;
  }

  public static class UserInfoConfig {
    public int mRelaWidth;
    public int mRelaHeight;
    public TimeInfo[] mTimes;
    public StrInfo[] mNames;
    public StrInfo[] mIds;
    public GenderInfo[] mGenders;
    public float[][] mAvatars;
    public DebugInfo mDebug;

    public static class StrInfo {
      public String color;
      public float size;
      public float[] pos;
      public float[] anchor;
    }

    public static class TimeInfo {
      public String charRes;
      public String charMap;
      public float size;
      public float[] anchor;
      public float[] pos;
      public String format;
    }

    public static class GenderInfo {
      public String maleSrc;
      public String femaleSrc;
      public float[] vertex;
    }

    public static class DebugInfo {
      public String avatar;
      public String id;
      public String name;
      public int gender;
    }
  }
}
