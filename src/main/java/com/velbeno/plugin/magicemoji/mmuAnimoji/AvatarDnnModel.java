/*
 * Wraps a native avatar model: setPaths stores static paths, the constructor opens the model only
 * if the model file exists, calcParameters flattens face boxes for one batched native call, and
 * release frees the handle. A handle of 0 means no model, so calcParameters returns 0 and release
 * does nothing.
 */
package com.velbeno.plugin.magicemoji.mmuAnimoji;

import java.io.File;

public final class AvatarDnnModel {

    /**
     * Null becomes empty, which the constructor then treats as no model.
     */
    public static void setPaths(String model, String config) {
        if (model != null) {
            modelPath = model;
        } else {
            modelPath = "";
        }
        if (config != null) {
            configPath = config;
        } else {
            configPath = "";
        }
    }

    private static String modelPath = "";
    private static String configPath = "";
    private long handle = 0;

    public AvatarDnnModel() {
        if (modelPath != null && !modelPath.isEmpty() && new File(modelPath).exists()) {
            handle = JniAvatarDnn.initAvatarDnnModel(modelPath, configPath, false, false);
        } else {
            handle = 0;
        }
    }

    /**
     * Returns 0 without a model or with no faces; iId and landmarks pass through unchanged, and
     * faces must hold faceCount entries.
     */
    public final synchronized long calcParameters(AvatarInput input, int[] iId) {
        long result = 0;
        if (handle == 0 || input.faceCount == 0) {
            result = 0;
        } else {
            int[] iL = new int[input.faceCount];
            int[] iT = new int[input.faceCount];
            int[] iR = new int[input.faceCount];
            int[] iB = new int[input.faceCount];
            for (int i = 0; i < input.faceCount; i++) {
                iL[i] = input.faces[i].left;
                iT[i] = input.faces[i].top;
                iR[i] = input.faces[i].right;
                iB[i] = input.faces[i].bottom;
            }
            result = JniAvatarDnn.calcAvatarParameterBatch(handle, input.params.image, input.params.width, input.params.height, input.params.channels, input.params.pixelFormat, input.params.rotation, input.params.mirror, input.params.timestamp, input.faceCount, iL, iT, iR, iB, iId, input.landmarks);
        }
        return result;
    }

    /**
     * Shares the instance lock with calcParameters, so the handle cannot be freed mid-call;
     * zeroing it makes repeat calls no-ops.
     */
    public final synchronized void release() {
        if (handle != 0) {
            JniAvatarDnn.cleanAvatarDnnModel(handle);
            handle = 0;
        }
    }

}
