package com.velbeno.gifshow.decorator;

import android.graphics.ColorMatrix;
import android.util.SparseArray;

import com.kwai.mercury.R;

/**
 * The filter panel's values, keyed by the id of the control that set them (R.id.v is beauty);
 * code names the chosen filter. Values run 0..100.
 */
public class FilterEffect {
    public String code;
    public float intensity = 100;
    public float beautyIntensity;
    final SparseArray<Float> values = new SparseArray<>();

    public String getName() {
        return code;
    }

    public FilterEffect setFilterValue(String code, int id, float value) {
        if (code != null) {
            this.code = code;
        }
        if (id == R.id.v) {
            beautyIntensity = value;
        } else {
            values.put(id, value);
        }
        return this;
    }

    public FilterEffect setIntensity(float intensity) {
        this.intensity = intensity;
        return this;
    }

    /** Beauty lifts brightness by up to a fifth; the colour filters themselves are the encoder's. */
    public ColorMatrix getColorMatrix() {
        float scale = 1 + beautyIntensity / 100f * 0.2f * intensity / 100f;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(scale, scale, scale, 1);
        return matrix;
    }
}
