package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;

import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Builds the "fakear" (face 3D) filter of a magic face, with the 3D model folders CameraSdkTool
 * set; it draws through MagicEmojiThreeDFilter.
 */
public final class Face3dLoader {
    static String faceModelPath;
    static String modelPath;

    private Face3dLoader() {
    }

    public static void setStoragePaths(String faceModelPath, String modelPath) {
        Face3dLoader.faceModelPath = faceModelPath;
        Face3dLoader.modelPath = modelPath;
    }

    public static GPUImageFilter load(Context context, String rawDir, MagicEmojiConfig config,
                                      MagicEmojiConfig.ThreeDConfig threeDConfig) {
        return MagicEmojiThreeDFilter.create(context, rawDir, threeDConfig);
    }
}
