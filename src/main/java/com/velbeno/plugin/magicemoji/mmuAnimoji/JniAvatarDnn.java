/*
 * Declares the avatar model's native functions from mmu_lib, loaded at class initialisation: init
 * returns a handle, the batch call takes one frame with parallel per-face box and id arrays, and
 * clean frees the handle.
 */
package com.velbeno.plugin.magicemoji.mmuAnimoji;

public class JniAvatarDnn {

    public static native long initAvatarDnnModel(String landmarkPath, String bsDirPath,
                                                 boolean bNormModel, boolean bLeftRightFlip);

    public static native long calcAvatarParameterBatch(long handle, byte[] buff, int width, int height,
                                                       int chn, byte pix_type, byte orientation,
                                                       byte flip, double time, int nFace,
                                                       int[] iL, int[] iT, int[] iR, int[] iB, int[] iId, float[] fRet);

    public static native void cleanAvatarDnnModel(long handle);

    static {
        System.loadLibrary("mmu_lib");
    }
}
