/*
 * Declares native init, calculation and cleanup for a landmark model in mmu_lib, loaded at class
 * initialisation; faces and landmarks go in as two-dimensional arrays and a float array comes
 * back.
 */
package com.velbeno.plugin.magicemoji.mmuAnimoji;

public class JniEarLandMarkDnn {
    public static native long initMmuLandmarksDnnModel(String modelPath);

    public static native float[] calcMmuLandmarksParameter(long hEDN, byte[] buff, int width, int height,
                                                           int chn, byte pix_type, byte orientation,
                                                           byte flip, byte ears, int nFace, int[][] faces, float[][] landmarks);

    public static native void cleanMmuLandmarksDnnModel(long handle);

    static {
        System.loadLibrary("mmu_lib");
    }
}
