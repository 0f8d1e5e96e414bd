package com.velbeno.plugin.magicemoji.filter.morph;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The face-shape ("deform") beauty filter: one strength per DeformMode2 on top of the base values,
 * from the deform resource at resourcePath. The warp itself is drawn by the GL renderer this build
 * does not have (a plain stand-in): the filter keeps its settings and draws the frame unchanged.
 */
public class GPUImageFaceDeformFilter2 extends GPUImageFilter {

    /** The face parts the filter reshapes; DeformMode_TotalNum counts them. */
    public enum DeformMode2 {
        DeformMode_ThinFace, DeformMode_CutFace, DeformMode_TinyFace, DeformMode_Jaw, DeformMode_EnlargeEye,
        DeformMode_EyeDistance, DeformMode_ThinNose, DeformMode_LongNose, DeformMode_Forehead, DeformMode_Canthus,
        DeformMode_MouseShape, DeformMode_TotalNum
    }

    private final int width;
    private final int height;
    private String resourcePath;
    private final float[] deformValues = new float[DeformMode2.DeformMode_TotalNum.ordinal()];
    private float[] baseValues;

    public GPUImageFaceDeformFilter2(int height, int width, String resourcePath) {
        this.height = height;
        this.width = width;
        this.resourcePath = resourcePath;
    }

    public static GPUImageFaceDeformFilter2 create(int width, int height, String resourcePath) {
        return new GPUImageFaceDeformFilter2(height, width, resourcePath);
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setDeformValue(float value, DeformMode2 mode) {
        deformValues[mode.ordinal()] = value;
    }

    public void setBaseValues(float[] values) {
        baseValues = values == null ? null : Arrays.copyOf(values, values.length);
    }
}
