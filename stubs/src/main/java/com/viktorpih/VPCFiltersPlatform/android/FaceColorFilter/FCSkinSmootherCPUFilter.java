// Stand-in for com.viktorpih.VPCFiltersPlatform.android.FaceColorFilter.FCSkinSmootherCPUFilter of
// the VPCFilters library (native skin smoothing on NV21 camera frames), which no registry serves. It
// keeps its settings and leaves the frames as they are.
package com.viktorpih.VPCFiltersPlatform.android.FaceColorFilter;

import com.viktorpih.VPCFiltersPlatform.android.CGPUImageFilter;

import java.nio.ByteBuffer;

public class FCSkinSmootherCPUFilter extends CGPUImageFilter {
    public enum Rotation {
        ROTATION_NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
    }

    private float bright;
    private float soften;
    private boolean fastMode;
    private final String lookupName;

    private FCSkinSmootherCPUFilter(float bright, float soften, boolean fastMode, String lookupName) {
        this.bright = bright;
        this.soften = soften;
        this.fastMode = fastMode;
        this.lookupName = lookupName;
    }

    public static FCSkinSmootherCPUFilter create(float bright, float soften, boolean fastMode, String lookupName) {
        return new FCSkinSmootherCPUFilter(bright, soften, fastMode, lookupName);
    }

    public void setBright(float bright) {
        this.bright = bright;
    }

    public void setSoften(float soften) {
        this.soften = soften;
    }

    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
    }

    /** Smooths the skin of an NV21 frame in place; the native engine is absent, so it is left as is. */
    public void processBytesNV21(ByteBuffer yBuffer, int yOffset, int yStride, ByteBuffer uvBuffer, int uvOffset,
            int uvStride, int width, int height, Rotation rotation, boolean flipVertical, boolean flipHorizontal) {
    }
}
