/*
 * Declares the Java entry points of a native library that estimates age, beauty, glasses, smile
 * and gender for faces in a camera frame. initModel loads a model and gives a handle, which each
 * calc call takes and cleanModel finally releases. Every calc call gets the raw frame bytes with
 * width, height, channel count, pixel type, orientation and flip, a time, the face count, the
 * faces' left, top, right and bottom bounds and ids, and their landmarks.
 */
package com.velbeno.plugin.magicemoji.mmuFaceProperty;

/**
 * Static bindings into the native face-property library (age, beauty, glasses, smile, gender per
 * face), which the static block loads.
 */
public class JniFaceProperty {

    /** Returns the handle the other calls take; callers treat 0 as no model. */
    public static native long initModel(String modelPath);

    public static native float[] calcAge(long handle, byte[] buff, int width, int height, int chn, byte pixType,
                                         byte orientation, byte flip, double time, int nFace,
                                         int[] iL, int[] iT, int[] iR, int[] iB, int[] iId, float[] landmarks);

    public static native float[] calcBeauty(long handle, byte[] buff, int width, int height, int chn, byte pixType,
                                            byte orientation, byte flip, double time, int nFace,
                                            int[] iL, int[] iT, int[] iR, int[] iB, int[] iId, float[] landmarks);

    public static native boolean[] calcGlass(long handle, byte[] buff, int width, int height, int chn, byte pixType,
                                           byte orientation, byte flip, double time, int nFace,
                                           int[] iL, int[] iT, int[] iR, int[] iB, int[] iId, float[] landmarks);

    public static native float[] calcSmile(long handle, byte[] buff, int width, int height, int chn, byte pixType,
                                           byte orientation, byte flip, double time, int nFace,
                                           int[] iL, int[] iT, int[] iR, int[] iB, int[] iId, float[] landmarks);

    public static native boolean[] calcGender(long handle, byte[] buff, int width, int height, int chn, byte pixType,
                                            byte orientation, byte flip, double time, int nFace,
                                            int[] iL, int[] iT, int[] iR, int[] iB, int[] iId, float[] landmarks);

    public static native void cleanModel(long handle);

    static {
        // The library must be loaded before any native method runs; this block runs when the class
        // is first initialised, so a missing library fails at that point.
        System.loadLibrary("mmu_lib");
    }
}
