/*
 * Lists the adjustable beauty controls. Each one ties a description key, name and icon resources
 * and a seek-bar value range to one field of BeautifyConfig through its own getter and setter.
 * getFilterValue(int, int) maps a seek-bar progress linearly onto the range, and getProgressValue
 * maps a config value back, rounding to the nearest step. ITEM_RESET_DEFAULT has no field: it
 * reads as 0 and ignores writes.
 */
package com.velbeno.gifshow.activity.record.beautify;

import com.kwai.mercury.R;
import com.velbeno.utility.Log;

public enum BeautyFilterItem {
    ITEM_RESET_DEFAULT("reset_to_default", R.string.beauty_reset, R.drawable.beauty_reset, 0, 100) {
        @Override
        protected final float getFilterValue(BeautifyConfig c) {
            return 0.0f;
        }

        @Override
        protected final void setFilterValue(BeautifyConfig c, float v) {
        }
    },
    ITEM_SOFTEN("category_smooth_skin", R.string.beauty_smooth_skin, R.drawable.beauty_soften, 20, 100) {
        @Override
        protected final float getFilterValue(BeautifyConfig c) {
            return c.mSmoothSkinConfig.mSoften;
        }

        @Override
        protected final void setFilterValue(BeautifyConfig c, float v) {
            c.mSmoothSkinConfig.mSoften = v;
        }
    },
    ITEM_THIN_FACE("category_thin_face", R.string.beauty_thin_face, R.drawable.beauty_thin_face, 0, 100) {
        @Override
        protected final float getFilterValue(BeautifyConfig c) {
            return c.mDeformConfig.mThinFace;
        }

        @Override
        protected final void setFilterValue(BeautifyConfig c, float v) {
            c.mDeformConfig.mThinFace = v;
        }
    },
    /**
     * The only symmetric range, so BeautifyLogger reports its ratio as value / 100.
     */
    ITEM_JAW("category_jaw", R.string.beauty_jaw, R.drawable.beauty_jaw, -100, 100) {
        @Override
        protected final float getFilterValue(BeautifyConfig c) {
            return c.mDeformConfig.mJaw;
        }

        @Override
        protected final void setFilterValue(BeautifyConfig c, float v) {
            c.mDeformConfig.mJaw = v;
        }
    },
    /**
     * Tops out at 75 instead of 100.
     */
    ITEM_ENLARGE_EYE("category_enlarge_eye", R.string.beauty_enlarge_eye, R.drawable.beauty_enlarge_eye, 0, 75) {
        @Override
        protected final float getFilterValue(BeautifyConfig c) {
            return c.mDeformConfig.mEnlargeEye;
        }

        @Override
        protected final void setFilterValue(BeautifyConfig c, float v) {
            c.mDeformConfig.mEnlargeEye = v;
        }
    };
    
    public final String mDescription;
    public final int mIcon;
    public final int mNameRes;
    public final int mSeekBarEndValue;
    public final int mSeekBarStartValue;

    protected abstract float getFilterValue(BeautifyConfig beautifyConfig);

    protected abstract void setFilterValue(BeautifyConfig beautifyConfig, float f);

    private BeautyFilterItem(String description, int nameRes, int icon, int seekBarStartValue, int seekBarEndValue) {
        this.mDescription = description;
        this.mNameRes = nameRes;
        this.mIcon = icon;
        this.mSeekBarStartValue = seekBarStartValue;
        this.mSeekBarEndValue = seekBarEndValue;
    }

    /**
     * Checks that each progress from 0 to 100 of four items survives the trip to a filter value
     * and back, and logs an error for each mismatch.
     */
    public static void test() {
        BeautyFilterItem[] itemList = {ITEM_SOFTEN, ITEM_ENLARGE_EYE, ITEM_JAW, ITEM_THIN_FACE};
        for (BeautyFilterItem item : itemList) {
            for (int i = 0; i <= 100; i++) {
                int get = item.getProgressValue(item.getFilterValue(i, 100), 100);
                if (get != i) {
                    Log.e("progerss", item.mDescription + " " + i + " get " + get);
                } else {
                    Log.verbose("progerss", item.mDescription + " " + i + " ok");
                }
            }
        }
    }

    public final float getFilterValue(int process, int maxProcess) {
        // Example: jaw with progress 25 of 100 gives 25 * 200 / 100 - 100 = -50; enlarge eye with
        // 50 of 100 gives 37.5.
        return ((float) (process * (this.mSeekBarEndValue - this.mSeekBarStartValue))) / maxProcess + this.mSeekBarStartValue;
    }

    public final int getProgressValue(BeautifyConfig config, int maxValue) {
        // A null config or a null mDeformConfig gives progress 0; the mDeformConfig check applies
        // even to soften, which reads mSmoothSkinConfig.
        return config == null || config.mDeformConfig == null ? 0 : getProgressValue(getFilterValue(config), maxValue);
    }

    private int getProgressValue(float value, int max) {
        // Inverse of getFilterValue with rounding, e.g. jaw at -50 with max 100 gives round(100 *
        // 50 / 200) = 25.
        return Math.round(max * (value - this.mSeekBarStartValue) / (this.mSeekBarEndValue - this.mSeekBarStartValue));
    }
}
