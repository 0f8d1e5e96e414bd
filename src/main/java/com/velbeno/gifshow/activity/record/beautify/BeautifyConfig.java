/*
 * Holds beauty settings, mapped by Gson to JSON keys that differ from the field names, and
 * converts them into a magic-emoji beautify config. Skin smoothing and face deformation live in
 * two nested config objects. Both clone and copy replace those objects with fresh copies, while
 * equals and hashCode look at only five values across them.
 */
package com.velbeno.gifshow.activity.record.beautify;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;

import java.io.Serializable;

public class BeautifyConfig implements Serializable, Cloneable {
  private static final long serialVersionUID = 1;
  @SerializedName("id")
  public int mId = -1;
  @SerializedName("smoothSkin")
  public SmoothSkinConfig mSmoothSkinConfig = new SmoothSkinConfig();
  @SerializedName("faceDeform")
  public DeformConfig mDeformConfig = new DeformConfig();

  @Override
  public BeautifyConfig clone() {
    try {
      BeautifyConfig beautifyConfig = (BeautifyConfig)super.clone();
      // The nested configs are cloned as well, so edits to the copy leave this object's settings
      // unchanged.
      beautifyConfig.mDeformConfig = this.mDeformConfig.clone();
      beautifyConfig.mSmoothSkinConfig = this.mSmoothSkinConfig.clone();
      return beautifyConfig;
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof BeautifyConfig))
      return false;
    BeautifyConfig beautifyConfig = (BeautifyConfig)obj;
    // Only bright, soften, thinFace, jaw and enlargeEye are compared, with ==, so 0.0 equals -0.0
    // and NaN never equals itself. The other eight deform fields and mId are ignored.
    return (this.mSmoothSkinConfig.mBright == beautifyConfig.mSmoothSkinConfig.mBright) && (this.mSmoothSkinConfig.mSoften == beautifyConfig.mSmoothSkinConfig.mSoften) && (this.mDeformConfig.mThinFace == beautifyConfig.mDeformConfig.mThinFace) && (this.mDeformConfig.mJaw == beautifyConfig.mDeformConfig.mJaw) && (this.mDeformConfig.mEnlargeEye == beautifyConfig.mDeformConfig.mEnlargeEye);
  }

  @Override
  public int hashCode() {
    // Hashes the same five values as equals, combined with the multiplier 31, so equal configs
    // hash alike.
    int result = floatHash(this.mSmoothSkinConfig.mBright);
    result = 31 * result + floatHash(this.mSmoothSkinConfig.mSoften);
    result = 31 * result + floatHash(this.mDeformConfig.mThinFace);
    result = 31 * result + floatHash(this.mDeformConfig.mJaw);
    result = 31 * result + floatHash(this.mDeformConfig.mEnlargeEye);
    return result;
  }

  private static int floatHash(float value) {
    // Both 0.0 and -0.0 pass the == test and hash to 0, matching equals, which treats them as
    // equal.
    return value == 0.0F ? 0 : Float.floatToIntBits(value);
  }

  public MagicEmojiConfig convertToMagicEmojiConfig() {
    // No config is produced unless bright or soften is positive. For example, bright 0 and soften
    // 0.6 gives a config with soften 1 and bright 0, since both values are rounded.
    if (!(this.mSmoothSkinConfig.mBright > 0.0F) && !(this.mSmoothSkinConfig.mSoften > 0.0F))
      return null;
    MagicEmojiConfig magicEmojiConfig = new MagicEmojiConfig();
    magicEmojiConfig.mDisableFaceDetect = false;
    magicEmojiConfig.mBeautify = new MagicEmojiConfig.Beautify();
    magicEmojiConfig.mBeautify.mSoften = Math.round(this.mSmoothSkinConfig.mSoften);
    magicEmojiConfig.mBeautify.mBright = Math.round(this.mSmoothSkinConfig.mBright);
    magicEmojiConfig.mBeautify.mEnabled = true;
    return magicEmojiConfig;
  }

  /**
   * Unlike clone, copy fills this existing object: it takes fresh copies of the other object's
   * nested configs and keeps this object's own mId.
   */
  void copy(BeautifyConfig config) {
    this.mDeformConfig = config.mDeformConfig.clone();
    this.mSmoothSkinConfig = config.mSmoothSkinConfig.clone();
  }

  /**
   * The JSON key beauty maps to mSoften, and bright maps to mBright.
   */
  public class SmoothSkinConfig implements Serializable, Cloneable {
    private static final long serialVersionUID = 1;
    @SerializedName("beauty")
    public float mSoften;
    @SerializedName("bright")
    public float mBright;

    @Override
    public SmoothSkinConfig clone() {
      try {
        return (SmoothSkinConfig)super.clone();
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
        return null;
      }
    }
  }

  /**
   * Holds eleven deformation weights, and only enlargeEye, thinFace and jaw affect the outer
   * equals and hashCode.
   */
  public class DeformConfig implements Serializable, Cloneable {
    private static final long serialVersionUID = 1;
    @SerializedName("cutFace")
    public float mCutFace;
    @SerializedName("tinyFace")
    public float mTinyFace;
    @SerializedName("longNose")
    public float mLongNose;
    @SerializedName("mouseShape")
    public float mMouseShape;
    @SerializedName("eyeDistance")
    public float mEyeDistance;
    @SerializedName("canthus")
    public float mCanthus;
    @SerializedName("thinNose")
    public float mThinNose;
    @SerializedName("foreHead")
    public float mForeHead;
    @SerializedName("enlargeEye")
    public float mEnlargeEye;
    @SerializedName("thinFace")
    public float mThinFace;
    @SerializedName("jaw")
    public float mJaw;

    @Override
    public DeformConfig clone() {
      try {
        return (DeformConfig)super.clone();
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
        return null;
      }
    }
  }
}
