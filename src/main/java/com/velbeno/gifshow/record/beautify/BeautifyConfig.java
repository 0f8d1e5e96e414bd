/*
 * Holds one beauty setting (an id, skin-smoothing values and face-reshaping values) in a form Gson
 * fills from JSON keys such as smoothSkin and faceDeform, and that Java serialization can also
 * write. clone deep-copies both nested configs, so a copy's values can change without touching the
 * source. copy overwrites only the two nested configs from another instance and keeps the id.
 * convertToMagicEmojiConfig turns the skin values into a MagicEmojiConfig, and equals compares
 * only bright, soften, thin face, jaw and enlarge eye.
 */
package com.velbeno.gifshow.record.beautify;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;

import java.io.Serializable;

public class BeautifyConfig implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /* 美颜id */
    @SerializedName("id")
    public int mId = -1;

    /* 磨皮配置 */
    @SerializedName("smoothSkin")
    public SmoothSkinConfig mSmoothSkinConfig = new SmoothSkinConfig();

    /* 美形配置 */
    @SerializedName("faceDeform")
    public DeformConfig mDeformConfig = new DeformConfig();

    /**
     * Non-static inner class, so each instance is tied to an enclosing BeautifyConfig; both floats
     * default to 0, which convertToMagicEmojiConfig treats as off.
     */
    public class SmoothSkinConfig implements Serializable, Cloneable {
        private static final long serialVersionUID = 1L;

        @SerializedName("bright")
        /* 美白 */
        public float mBright;

        @SerializedName("beauty")
        /* 磨皮 */
        public float mSoften;

        /**
         * Object.clone copies field by field, which gives a full copy here because both fields are
         * primitive floats; if cloning throws, the stack trace is printed and null is returned.
         */
        public SmoothSkinConfig clone() {
            SmoothSkinConfig o = null;
            try {
                o = (SmoothSkinConfig) super.clone();
            } catch (CloneNotSupportedException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return o;
        }

    }

    /**
     * Every field is a primitive float defaulting to 0; only thin face, jaw and enlarge eye are
     * bound to sliders by BeautyFilterItem.
     */
    public class DeformConfig implements Serializable, Cloneable {

        private static final long serialVersionUID = 1L;

        @SerializedName("cutFace")
        /* 锥脸 */
        public float mCutFace;

        @SerializedName("thinFace")
        /* 瘦脸（0-100） */
        public float mThinFace;

        @SerializedName("tinyFace")
        /* 小脸 */
        public float mTinyFace;

        /* 额头 */
        @SerializedName("foreHead")
        public float mForeHead;

        // 放大眼睛
        @SerializedName("enlargeEye")
        public float mEnlargeEye;

        /* 长鼻子 */
        @SerializedName("longNose")
        public float mLongNose;

        /* 瘦鼻子 */
        @SerializedName("thinNose")
        public float mThinNose;

        /* 下巴 */
        @SerializedName("jaw")
        public float mJaw;

        /* 嘴型 */
        @SerializedName("mouseShape")
        public float mMouseShape;

        /* 眼距 */
        @SerializedName("eyeDistance")
        public float mEyeDistance;

        /* 眼角 */
        @SerializedName("canthus")
        public float mCanthus;

        /**
         * As with SmoothSkinConfig, a field-by-field copy is complete because all fields are
         * floats; on failure null is returned.
         */
        public DeformConfig clone() {
            DeformConfig o = null;
            try {
                o = (DeformConfig) super.clone();
            } catch (CloneNotSupportedException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return o;
        }
    }

    /**
     * Returns null unless bright or soften is above zero, so an all-zero skin config produces no
     * MagicEmojiConfig; the floats are rounded to ints, e.g. soften 42.6 becomes 43 and bright 0.4
     * becomes 0.
     */
    public MagicEmojiConfig convertToMagicEmojiConfig() {

        MagicEmojiConfig config = null;
        if (mSmoothSkinConfig.mBright > .0f || mSmoothSkinConfig.mSoften > .0f) {
            // config current smooth skin
            config = new MagicEmojiConfig();
            // Face detection stays on whenever skin smoothing is applied.
            config.mDisableFaceDetect = false;
            config.mBeautify = new MagicEmojiConfig.Beautify();
            config.mBeautify.mSoften = Math.round(mSmoothSkinConfig.mSoften);
            config.mBeautify.mBright = Math.round(mSmoothSkinConfig.mBright);
            config.mBeautify.mEnabled = true;
        }
        return config;
    }

    /**
     * Object.clone copies the nested config references, so both are replaced by their own clones;
     * without these two lines the copy and the original would share and change the same nested
     * objects.
     */
    public BeautifyConfig clone() {
        BeautifyConfig o = null;
        try {
            o = (BeautifyConfig) super.clone();
            o.mDeformConfig = mDeformConfig.clone();
            o.mSmoothSkinConfig = mSmoothSkinConfig.clone();
        } catch (CloneNotSupportedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return o;
    }

    /**
     * Uses exact float comparison on five values only; the id and the remaining deform fields do
     * not take part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof BeautifyConfig)) {
            return false;
        } else {
            BeautifyConfig oc = (BeautifyConfig) obj;
            if (mSmoothSkinConfig.mBright != oc.mSmoothSkinConfig.mBright) {
                return false;
            }
            if (mSmoothSkinConfig.mSoften != oc.mSmoothSkinConfig.mSoften) {
                return false;
            }
            if (mDeformConfig.mThinFace != oc.mDeformConfig.mThinFace) {
                return false;
            }
            if (mDeformConfig.mJaw != oc.mDeformConfig.mJaw) {
                return false;
            }
            if (mDeformConfig.mEnlargeEye != oc.mDeformConfig.mEnlargeEye) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes clones so later edits to the source do not reach this instance; mId keeps its current
     * value.
     */
    void copy(BeautifyConfig config) {
        mDeformConfig = config.mDeformConfig.clone();
        mSmoothSkinConfig = config.mSmoothSkinConfig.clone();
    }
}
