package com.velbeno.gifshow.camera.compatibility;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * The running mean of the values measured for one pair of a flag and a size (the camera facing and
 * preview height of a slow-motion recording, the hardware encoder and width of an encode), kept
 * through CompatibilityFlags. getEncodeScore gives that mean.
 */
public final class EncodeSchemeHelper {

    @SerializedName("average")
    private long mAverage;

    @SerializedName("count")
    private int mCount;

    /** The one saved for the pair, or a new one. */
    public static EncodeSchemeHelper create(boolean flag, int size) {
        String json = CompatibilityFlags.getRecordDuration(flag, size);
        if (!TextUtils.isEmpty(json)) {
            try {
                EncodeSchemeHelper saved = new Gson().fromJson(json, EncodeSchemeHelper.class);
                if (saved != null) {
                    return saved;
                }
            } catch (JsonSyntaxException e) {
                // a broken entry starts again
            }
        }
        return new EncodeSchemeHelper();
    }

    /** The mean for the pair; Long.MAX_VALUE while nothing was measured, so no fallback follows. */
    public static long getEncodeScore(boolean flag, int size) {
        EncodeSchemeHelper helper = create(flag, size);
        return helper.mCount == 0 ? Long.MAX_VALUE : helper.mAverage;
    }

    /** Integer running mean, as HardwareEncodeDrawCostTime.addNewRecordTime. */
    public EncodeSchemeHelper addNewValue(long value) {
        long sum = mAverage * mCount + value;
        mCount++;
        mAverage = sum / mCount;
        return this;
    }
}
