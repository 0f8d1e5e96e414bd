/*
 * Lists the beauty sliders; each binds one BeautifyConfig field to a seek bar range given by a
 * start and end value, plus a description key, a name string and an icon. getFilterValue(progress,
 * max) maps a seek bar position linearly into the item's range, and getProgressValue maps a
 * config's stored value back. A UI can therefore read a slider position with
 * getProgressValue(config, max) and write a config with setFilterValue. test runs this round trip
 * for progress 0 to 100 on the four field-backed items and logs each mismatch.
 */
package com.velbeno.gifshow.record.beautify;

import com.kwai.mercury.R;
import com.velbeno.utility.Log;

public enum BeautyFilterItem {
  /**
   * Reset entry: always reads as 0 and ignores writes, so it owns no config field.
   */
  ITEM_RESET_DEFAULT("reset_to_default", R.string.beauty_reset, R.drawable.beauty_reset, 0, 100) {
    protected final float getFilterValue(BeautifyConfig config) {
      return 0;
    }

    protected final void setFilterValue(BeautifyConfig config, float value) {
    }
  },

  /**
   * Soften starts at 20, so seek bar position 0 of 100 maps to a soften value of 20.
   */
  ITEM_SOFTEN("category_smooth_skin", R.string.beauty_smooth_skin, R.drawable.beauty_soften, 20, 100) {
    protected final float getFilterValue(BeautifyConfig config) {
      return config.mSmoothSkinConfig.mSoften;
    }

    protected final void setFilterValue(BeautifyConfig config, float value) {
      config.mSmoothSkinConfig.mSoften = value;
    }
  },

  ITEM_THIN_FACE("category_thin_face", R.string.beauty_thin_face, R.drawable.beauty_thin_face, 0, 100) {
    protected final float getFilterValue(BeautifyConfig config) {
      return config.mDeformConfig.mThinFace;
    }

    protected final void setFilterValue(BeautifyConfig config, float value) {
      config.mDeformConfig.mThinFace = value;
    }
  },

  /**
   * Jaw is the only item with a negative start; position 50 of 100 maps to 0, the midpoint of -100
   * to 100.
   */
  ITEM_JAW("category_jaw", R.string.beauty_jaw, R.drawable.beauty_jaw, -100, 100) {
    protected final float getFilterValue(BeautifyConfig config) {
      return config.mDeformConfig.mJaw;
    }

    protected final void setFilterValue(BeautifyConfig config, float value) {
      config.mDeformConfig.mJaw = value;
    }
  },

  /**
   * Capped at 75, so position 100 of 100 gives 75 and position 40 gives 30.
   */
  ITEM_ENLARGE_EYE("category_enlarge_eye", R.string.beauty_enlarge_eye, R.drawable.beauty_enlarge_eye, 0, 75) {
    protected final float getFilterValue(BeautifyConfig config) {
      return config.mDeformConfig.mEnlargeEye;
    }

    protected final void setFilterValue(BeautifyConfig config, float value) {
      config.mDeformConfig.mEnlargeEye = value;
    }
  };

  private BeautyFilterItem(String mDescription, int res, int mIcon, int seekBarStartValue, int seekBarEndValue) {
    this.mDescription = mDescription;
    this.mNameRes = res;
    this.mIcon = mIcon;
    this.mSeekBarStartValue = seekBarStartValue;
    this.mSeekBarEndValue = seekBarEndValue;
  }

  public static void test() {
    BeautyFilterItem[] filterItems = new BeautyFilterItem[]{ITEM_SOFTEN, ITEM_ENLARGE_EYE, ITEM_JAW, ITEM_THIN_FACE};
    // Iterates exactly the four entries of the array above; ITEM_RESET_DEFAULT is excluded.
    for (int i = 0; i < 4; i++) {
      BeautyFilterItem filterItem = filterItems[i];
      for (int j = 0; j <= 100; j++) {
        // Maps j to a filter value and back; rounding in getProgressValue should return j
        // unchanged.
        int progress = filterItem.getProgressValue(filterItem.getFilterValue(j, 100), 100);
        if (progress != j) {
          Log.e("progerss", filterItem.mDescription + " " + j + " get " + progress);
        } else {
          Log.d("progerss", filterItem.mDescription + " " + j + " ok");
        }
      }
    }
  }

  /**
   * Returns 0 when config or its deform config is null; otherwise the item's field is converted to
   * a seek bar position.
   */
  public final int getProgressValue(BeautifyConfig config, int max) {
    if (config == null || config.mDeformConfig == null) {
      return 0;
    } else {
      float progress = getFilterValue(config);
      return getProgressValue(progress, max);
    }
  }

  public final String mDescription;

  public final int mIcon;

  public final int mNameRes;

  public final int mSeekBarEndValue;

  public final int mSeekBarStartValue;

  /**
   * The range times progress is an int product, then made float before dividing; for jaw with
   * progress 25 of 100: -100 + 200 * 25 / 100 = -50.
   */
  public final float getFilterValue(int progress, int max) {
    return mSeekBarStartValue + 1.0F * ((mSeekBarEndValue - mSeekBarStartValue) * progress) / max;
  }

  protected abstract float getFilterValue(BeautifyConfig config);

  /**
   * Inverse of getFilterValue, rounded to the nearest position; jaw value -50 with max 100 gives
   * round(100 * 50 / 200) = 25.
   */
  private final int getProgressValue(float value, int max) {
    return Math.round(max * (value - mSeekBarStartValue) / (mSeekBarEndValue - mSeekBarStartValue));
  }

  protected abstract void setFilterValue(BeautifyConfig config, float value);
}
