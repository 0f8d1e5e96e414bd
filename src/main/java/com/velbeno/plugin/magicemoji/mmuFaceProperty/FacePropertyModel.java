/*
 * Wraps a native face-attribute model behind a handle that is opened only when the static model
 * path names an existing file. Each estimator copies the first faceCount boxes and ids into
 * parallel arrays, makes one native call for the frame and returns that call's array. With no
 * model, each instead returns a new array of length faceCount filled with 0 or false. The
 * estimators and release share the instance lock, so release cannot free the handle while a call
 * is using it.
 */
package com.velbeno.plugin.magicemoji.mmuFaceProperty;

import java.io.File;

public final class FacePropertyModel {

    /**
     * Must run before construction to take effect; null is stored as empty, which the constructor
     * treats as no model.
     */
    public static void setModelPath(String path) {
        if (path != null) {
            modelPath = path;
        } else {
            modelPath = "";
        }
    }

    /**
     * Native model handle; 0 means nothing was loaded or it has been released.
     */
    private long handle;

    private static String modelPath = "";

    public FacePropertyModel() {
        // An empty path or one naming no existing file leaves the handle at 0, and the native init
        // is never reached.
        if (modelPath != null && !modelPath.isEmpty() && new File(modelPath).exists()) {
            handle = JniFaceProperty.initModel(modelPath);
        } else {
            handle = 0L;
        }
    }

    /**
     * For example, with no model and faceCount 2 the result is {0f, 0f}; with a model, faces or
     * ids shorter than faceCount throw ArrayIndexOutOfBoundsException.
     */
    public final synchronized float[] estimateAge(FacePropertyInput input) {
        float[] result = null;
        if (handle == 0) {
            // A negative faceCount throws NegativeArraySizeException here, as it does in the
            // loaded branch.
            result = new float[input.faceCount];
        } else {
            int[] iL = new int[input.faceCount];
            int[] iT = new int[input.faceCount];
            int[] iR = new int[input.faceCount];
            int[] iB = new int[input.faceCount];
            // Ids come from the input here, whereas AvatarDnnModel takes them as a separate
            // argument.
            int[] iId = new int[input.faceCount];
            for (int i = 0; i < input.faceCount; i++) {
                iL[i] = input.faces[i].left;
                iT[i] = input.faces[i].top;
                iR[i] = input.faces[i].right;
                iB[i] = input.faces[i].bottom;
                iId[i] = input.ids[i];
            }
            // Landmarks are passed whole, not trimmed to faceCount.
            result = JniFaceProperty.calcAge(handle, input.params.image, input.params.width, input.params.height, input.params.channels, input.params.pixelFormat, input.params.rotation, input.params.mirror, input.params.timestamp, input.faceCount, iL, iT, iR, iB, iId, input.landmarks);
        }
        return result;
    }

    /**
     * Same steps as estimateAge, calling the beauty native function; the fallback is zeros.
     */
    public final synchronized float[] estimateBeauty(FacePropertyInput input) {
        float[] result = null;
        if (handle == 0) {
            result = new float[input.faceCount];
        } else {
            int[] iL = new int[input.faceCount];
            int[] iT = new int[input.faceCount];
            int[] iR = new int[input.faceCount];
            int[] iB = new int[input.faceCount];
            int[] iId = new int[input.faceCount];
            for (int i = 0; i < input.faceCount; i++) {
                iL[i] = input.faces[i].left;
                iT[i] = input.faces[i].top;
                iR[i] = input.faces[i].right;
                iB[i] = input.faces[i].bottom;
                iId[i] = input.ids[i];
            }
            result = JniFaceProperty.calcBeauty(handle, input.params.image, input.params.width, input.params.height, input.params.channels, input.params.pixelFormat, input.params.rotation, input.params.mirror, input.params.timestamp, input.faceCount, iL, iT, iR, iB, iId, input.landmarks);
        }
        return result;
    }

    /**
     * Same steps as estimateAge but with boolean results; without a model every entry is false.
     */
    public final synchronized boolean[] detectGlasses(FacePropertyInput input) {
        boolean[] result = null;
        if (handle == 0) {
            result = new boolean[input.faceCount];
        } else {
            int[] iL = new int[input.faceCount];
            int[] iT = new int[input.faceCount];
            int[] iR = new int[input.faceCount];
            int[] iB = new int[input.faceCount];
            int[] iId = new int[input.faceCount];
            for (int i = 0; i < input.faceCount; i++) {
                iL[i] = input.faces[i].left;
                iT[i] = input.faces[i].top;
                iR[i] = input.faces[i].right;
                iB[i] = input.faces[i].bottom;
                iId[i] = input.ids[i];
            }
            result = JniFaceProperty.calcGlass(handle, input.params.image, input.params.width, input.params.height, input.params.channels, input.params.pixelFormat, input.params.rotation, input.params.mirror, input.params.timestamp, input.faceCount, iL, iT, iR, iB, iId, input.landmarks);
        }
        return result;
    }

    /**
     * Same steps as estimateAge, calling the smile native function; the fallback is zeros.
     */
    public final synchronized float[] estimateSmile(FacePropertyInput input) {
        float[] result = null;
        if (handle == 0) {
            result = new float[input.faceCount];
        } else {
            int[] iL = new int[input.faceCount];
            int[] iT = new int[input.faceCount];
            int[] iR = new int[input.faceCount];
            int[] iB = new int[input.faceCount];
            int[] iId = new int[input.faceCount];
            for (int i = 0; i < input.faceCount; i++) {
                iL[i] = input.faces[i].left;
                iT[i] = input.faces[i].top;
                iR[i] = input.faces[i].right;
                iB[i] = input.faces[i].bottom;
                iId[i] = input.ids[i];
            }
            result = JniFaceProperty.calcSmile(handle, input.params.image, input.params.width, input.params.height, input.params.channels, input.params.pixelFormat, input.params.rotation, input.params.mirror, input.params.timestamp, input.faceCount, iL, iT, iR, iB, iId, input.landmarks);
        }
        return result;
    }

    /**
     * Same steps as detectGlasses, returning booleans from the gender native function, all false
     * without a model.
     */
    public final synchronized boolean[] detectGender(FacePropertyInput input) {
        boolean[] result = null;
        if (handle == 0) {
            result = new boolean[input.faceCount];
        } else {
            int[] iL = new int[input.faceCount];
            int[] iT = new int[input.faceCount];
            int[] iR = new int[input.faceCount];
            int[] iB = new int[input.faceCount];
            int[] iId = new int[input.faceCount];
            for (int i = 0; i < input.faceCount; i++) {
                iL[i] = input.faces[i].left;
                iT[i] = input.faces[i].top;
                iR[i] = input.faces[i].right;
                iB[i] = input.faces[i].bottom;
                iId[i] = input.ids[i];
            }
            result = JniFaceProperty.calcGender(handle, input.params.image, input.params.width, input.params.height, input.params.channels, input.params.pixelFormat, input.params.rotation, input.params.mirror, input.params.timestamp, input.faceCount, iL, iT, iR, iB, iId, input.landmarks);
        }
        return result;
    }

    /**
     * Zeroing the handle makes later calls use the fallback arrays and a second release do
     * nothing.
     */
    public final synchronized void release() {
        if (handle != 0) {
            JniFaceProperty.cleanModel(handle);
            handle = 0;
        }
    }
}
